/*
 * Stores multipart uploads under the configured save path, naming each by the MD5 digest of its
 * bytes plus a type taken from the original file name, and returns fileDomain joined to that name.
 * Both endpoints run the same steps: config and empty checks, type lookup, hashing, parent
 * directory creation and transfer. Identical content with the same type maps to the same name, so
 * a repeat upload replaces the earlier file and yields the same address.
 */
package im.dart.boot.business.admin.controller;

import im.dart.boot.business.admin.config.FileUploadConfig;
import im.dart.boot.business.admin.dao.SystemConfigDao;
import im.dart.boot.business.admin.entity.SystemConfig;
import im.dart.boot.business.admin.service.SystemConfigService;
import im.dart.boot.common.constant.DartCode;
import im.dart.boot.common.data.Result;
import im.dart.boot.common.util.Checker;
import im.dart.boot.common.util.Digest;
import im.dart.boot.common.util.FileUtils;
import im.dart.boot.spring.web.annotation.UrlMapping;

import io.swagger.v3.oas.annotations.Operation;
import io.swagger.v3.oas.annotations.tags.Tag;

import java.io.File;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

@Tag(name = "管理端-文件")
@RestController
@UrlMapping(value = "/admin/system-file", key = "system-file", title = "文件", auth = UrlMapping.AuthType.ADMIN)
public class SystemFileController extends AbsAdminController<SystemConfig, SystemConfigDao, SystemConfigService> {

    private static final Logger log = LoggerFactory.getLogger(SystemFileController.class);
    @Autowired
    private FileUploadConfig config;

    @Operation(summary = "文件上传")
    @UrlMapping(value = "/upload", title = "文件上传", key = "upload")
    @ResponseBody
    public Result upload(MultipartFile file) {
        // Without an injected FileUploadConfig the endpoint answers NOT_IMPLEMENTED and never
        // reaches the save path or domain.
        if (Checker.isEmpty(config)) {
            return DartCode.NOT_IMPLEMENTED.result("No configuration file upload path");
        }

        // A zero-byte upload is refused before any type lookup or disk access.
        if (file.isEmpty()) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }

        try {
            String fileName = file.getOriginalFilename();
            // The type comes from the original file name alone, not from the content, and an empty
            // result refuses the upload with CHECK_ERROR.
            String type = FileUtils.fetchFileTypeByName(fileName);

            if (Checker.isEmpty(type)) {
                return DartCode.CHECK_ERROR.result("Unsupported file types: " + fileName);
            }

            byte[] bytes = file.getBytes();
            String fileMd5 = Digest.MD5(bytes);

            // For example, digest abc123 with type png gives abc123.png.
            String newFileName = fileMd5 + "." + type;

            // With savePath /data/up this resolves to /data/up/abc123.png, and any missing parent
            // directories are created before the transfer.
            File dest = new File(config.getSavePath() + File.separator + newFileName);
            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            file.transferTo(dest);

            // fileDomain is joined with no separator, so it must end with a slash to form a usable
            // address.
            return Result.of(config.getFileDomain() + newFileName);
        } catch (Exception e) {
            // Any failure while reading, hashing or writing is logged with its stack trace and
            // rethrown as a SERVER_ERROR exception carrying the message.
            log.error(e.getMessage(), e);
            throw DartCode.SERVER_ERROR.exception(e.getMessage());
        }
    }

    /**
     * Repeats the upload steps line for line, storing the file under the same save path and
     * returning its address in the same way.
     */
    @Operation(summary = "前端更新")
    @UrlMapping(value = "/front-update", title = "前端更新", key = "front-update")
    @ResponseBody
    public Result frontUpdate(MultipartFile file) {
        if (Checker.isEmpty(config)) {
            return DartCode.NOT_IMPLEMENTED.result("No configuration file upload path");
        }

        if (file.isEmpty()) {
            return DartCode.RECEIVED_DATA_EMPTY.result();
        }

        try {
            String fileName = file.getOriginalFilename();
            String type = FileUtils.fetchFileTypeByName(fileName);

            if (Checker.isEmpty(type)) {
                return DartCode.CHECK_ERROR.result("Unsupported file types: " + fileName);
            }

            byte[] bytes = file.getBytes();
            String fileMd5 = Digest.MD5(bytes);

            String newFileName = fileMd5 + "." + type;

            File dest = new File(config.getSavePath() + File.separator + newFileName);
            if (!dest.getParentFile().exists()) {
                dest.getParentFile().mkdirs();
            }
            file.transferTo(dest);

            return Result.of(config.getFileDomain() + newFileName);
        } catch (Exception e) {
            log.error(e.getMessage(), e);
            throw DartCode.SERVER_ERROR.exception(e.getMessage());
        }
    }
}
