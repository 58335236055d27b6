package im.dart.boot.business.admin.config;

import lombok.Data;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

// Where uploads are stored, and the address, ending in "/", at which they are served.
@Data
@Component
@ConfigurationProperties(prefix = "im.dart.file")
public class FileUploadConfig {
    private String savePath;
    private String fileDomain;
}
