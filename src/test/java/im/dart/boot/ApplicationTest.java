/*
 * Integration tests that drive the admin endpoints through MockMvc. Each test has its own mock
 * session, so a sign-in carries over to later calls within that test. call posts JSON and matches
 * only the fields the expected JSON names. login first fetches a captcha so the server's code sits
 * in the session. create signs in as the seeded admin, adds an account and leaves that account
 * signed in.
 */
package im.dart.boot;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;

import im.dart.boot.business.admin.config.FileUploadConfig;
import im.dart.boot.common.util.Digest;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

/**
 * A fresh upload directory per test context, named by a random UUID, so files from other runs
 * cannot satisfy the upload checks.
 */
@SpringBootTest(properties = "im.dart.file.save-path=${java.io.tmpdir}/upload-${random.uuid}")
@AutoConfigureMockMvc
class ApplicationTest {
    @Autowired
    private MockMvc mvc;
    @Autowired
    private FileUploadConfig config;
    /**
     * A field initializer, so each test instance starts signed out.
     */
    private final MockHttpSession session = new MockHttpSession();

    // Checks only the fields that the expected JSON names.
    private void call(String url, String body, String expected) throws Exception {
        mvc.perform(post("/admin/system-admin" + url).session(session).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(content().json(expected));
    }

    private void login(String account, String password, String expected) throws Exception {
        mvc.perform(get("/admin/system-admin/login-verify-code").session(session));
        // The server's code is read straight from the session and lower-cased, so a successful
        // login shows the check ignores case.
        String code = ((String) session.getAttribute("LOGIN_VERIFY_CODE")).toLowerCase();
        call("/login", "{\"account\":\"%s\",\"password\":\"%s\",\"code\":\"%s\"}".formatted(account, password, code), expected);
    }

    private void create(String account) throws Exception {
        login("admin", "admin", "{code:0}");
        call("/create", "{\"account\":\"%s\",\"password\":\"pw\",\"nick\":\"n\",\"avatar\":\"a\"}".formatted(account), "{code:0}");
        // This second sign-in replaces the admin, so later calls act as the new account.
        login(account, "pw", "{code:0,data:{account:%s}}".formatted(account));
    }

    @Test
    void apiDescriptionListsBothControllers() throws Exception {
        // Both controllers must appear in the OpenAPI description with the summaries given as
        // their titles.
        mvc.perform(get("/v3/api-docs")).andExpect(content().json(
                "{paths:{'/admin/system-admin/create':{post:{summary:'创建管理员'}},'/admin/system-file/upload':{post:{summary:'文件上传'}}}}"));
    }

    @Test
    void createNeedsSignInAndEveryField() throws Exception {
        String body = "{\"account\":\"ann\",\"password\":\"pw\",\"nick\":\"Ann\",\"avatar\":\"a.png\"}";
        // No one is signed in yet, so the auth rule answers 401 before the handler runs.
        call("/create", body, "{code:401}");
        // Expects a stored admin with id 1 whose account and password are both admin.
        login("admin", "admin", "{code:0,data:{id:1,account:admin}}");
        // A missing nick names the field in the detail, so the message reads "Received Field
        // Invalid: nick".
        call("/create", "{\"account\":\"ann\",\"password\":\"pw\"}", "{code:1002,message:'Received Field Invalid: nick'}");
        call("/create", body, "{code:0}");
        login("ann", "pw", "{code:0,data:{nick:Ann}}");
    }

    @Test
    void loginChecksCaptchaAndPassword() throws Exception {
        mvc.perform(get("/admin/system-admin/login-verify-code").session(session));
        call("/login", "{\"account\":\"admin\",\"password\":\"admin\",\"code\":\"wrong\"}", "{code:1003,message:'Check Error: Verify Code Error'}");
        // A wrong password still answers code 0, with null data, as AdminFacade.login returns
        // null.
        login("admin", "bad", "{code:0,data:null}");
        // Without a signed-in admin, current answers 404 rather than 401.
        call("/current", "{}", "{code:404}");
        login("admin", "admin", "{code:0}");
        call("/current", "{}", "{code:0,data:{account:admin}}");
        call("/logout", "{}", "{code:0}");
        call("/current", "{}", "{code:404}");
    }

    @Test
    void rolesAreReplaced() throws Exception {
        login("admin", "admin", "{code:0}");
        String admin = "{\"adminId\":1}";
        call("/admin/roles/update", "{\"adminId\":1,\"roleIds\":[1,2]}", "{code:0}");
        call("/admin/role", admin, "{data:[{id:1},{id:2}]}");
        // An empty list clears every link, which the empty data below confirms.
        call("/admin/roles/update", "{\"adminId\":1,\"roleIds\":[]}", "{code:0}");
        call("/admin/role", admin, "{data:[]}");
    }

    @Test
    void changePassNeedsTheOldOne() throws Exception {
        create("cid");
        // The wrong old password gives "Check Error: Old Password Error" and changes nothing.
        call("/change/pass", "{\"oldPass\":\"bad\",\"newPass\":\"new\"}", "{code:1003,message:'Check Error: Old Password Error'}");
        call("/change/pass", "{\"oldPass\":\"pw\",\"newPass\":\"new\"}", "{code:0}");
        // After the change the old password no longer signs in.
        login("cid", "pw", "{data:null}");
        login("cid", "new", "{data:{account:cid}}");
    }

    @Test
    void updateInfoKeepsThePassword() throws Exception {
        create("dan");
        // Though the body names id 1, the test expects the change on the signed-in dan: admin
        // keeps nick Admin and dan keeps password pw.
        call("/update/info", "{\"id\":1,\"nick\":\"Danny\"}", "{code:0,data:{nick:Danny}}");
        login("dan", "pw", "{data:{nick:Danny}}");
        login("admin", "admin", "{data:{nick:Admin}}");
    }

    @Test
    void uploadStoresAcceptedFilesByContent() throws Exception {
        login("admin", "admin", "{code:0}");
        byte[] bytes = "picture".getBytes();
        // Uploads are stored under the hex MD5 of their bytes plus the lower-case extension and
        // answered as fileDomain followed by that name.
        String name = Digest.MD5(bytes) + ".png";
        String answer = "{data:'" + config.getFileDomain() + name + "'}";
        upload("upload", "A.PNG", bytes, answer);
        // Same bytes through the second endpoint and a different name give the same stored file
        // and address.
        upload("front-update", "b.png", bytes, answer);
        assertArrayEquals(bytes, Files.readAllBytes(Path.of(config.getSavePath(), name)));
        // An extension outside the accepted types is refused with 1003 and the file name.
        upload("upload", "page.html", bytes, "{code:1003,message:'Check Error: Unsupported file types: page.html'}");
        // Zero bytes give 1001, received data empty.
        upload("upload", "empty.png", new byte[0], "{code:1001}");
    }

    private void upload(String url, String name, byte[] bytes, String expected) throws Exception {
        mvc.perform(multipart("/admin/system-file/" + url).file(new MockMultipartFile("file", name, null, bytes)).session(session))
                .andExpect(content().json(expected));
    }
}
