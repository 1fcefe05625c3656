/*
 * Builds the logged-in "user.account.upload" request, which compresses a local image and uploads
 * it, and parses the reply as FileUploadResult. Callers set filePath and image (one of the
 * IMAGE_TYPE_* values) before asking for a command. buildCmd picks a size from image, stores the
 * compressed output of filePath in file, and then lets MustLoginApiRequest build the real command.
 * If compression throws IOException, it returns an ErrorCommand with code -1, and no upload
 * command is built.
 */
package com.cytavel.bundlelibrary.imgupload.model.api;

import android.content.Context;

import com.cytavel.bundlelibrary.business.command.impl.ErrorCommand;
import com.cytavel.bundlelibrary.business.command.model.api.MustLoginApiRequest;
import com.cytavel.bundlelibrary.imgupload.model.entity.FileUploadResult;
import com.cytavel.bundlelibrary.util.ImageUtils;
import com.cytavel.corebundle.net.command.callback.ApiCallback;
import com.cytavel.corebundle.net.command.callback.ApiCommand;

import java.io.IOException;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * <p>Description :
 * <p>
 * 文件上传
 */
@Data
@EqualsAndHashCode(callSuper = true)
@Accessors(chain = true)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileUploadApi extends MustLoginApiRequest<FileUploadResult>
{
    public static final int IMAGE_TYPE_FAULT = 1;
    public static final int IMAGE_TYPE_AVATAR = 2;
    public static final int IMAGE_TYPE_FRONTCARNO = 3;
    public static final int IMAGE_TYPE_HANDCARNO = 4;
    public static final int IMAGE_TYPE_STUDENT_FRONTCARNO = 5;
    public static final int IMAGE_TYPE_STUDENT_HANDCARNO = 6;
    public static final int IMAGE_TYPE_ABNORMAL_REPORT = 7;

    /**
     * These are the size arguments passed to ImageUtils.compressImage: 800 for fault images, 400
     * for avatars and 600 for the card and report types.
     */
    private static final int FAULTSIZE = 800;
    private static final int AVATARSIZE = 400;
    private static final int CARNOSIZE = 600;

    /**
     * Holds the compressed image. buildCmd overwrites it on every call, so any value set
     * beforehand is replaced.
     */
    private String file;

    /**
     * 上传图片类型，取值见 IMAGE_TYPE_* 常量
     */
    private int image;
    /**
     * 文件类型
     * 默认：1
     */
    private int type = IMAGE_TYPE_FAULT;

    /**
     * Path of the source image. buildCmd reads it, so it must be set before a command is built.
     */
    private String filePath;

    public FileUploadApi(String accessToken)
    {
        // The method name is fixed and the access token goes to MustLoginApiRequest.
        super("user.account.upload", accessToken);
        setSystemCode("92");
    }

    @Override
    public ApiCommand buildCmd(Context context, boolean isGlobalDialog, ApiCallback<FileUploadResult> callback)
    {
        // AVATARSIZE is the default, so IMAGE_TYPE_AVATAR and any unlisted value both get 400; for
        // example, an image left at 0 compresses with 400.
        int size = AVATARSIZE;
        switch (image) {
            // Both card types here and the three in the later group all get CARNOSIZE (600), and
            // only IMAGE_TYPE_FAULT gets 800.
            case IMAGE_TYPE_HANDCARNO:
            case IMAGE_TYPE_FRONTCARNO:
                size = CARNOSIZE;
                break;
            case IMAGE_TYPE_FAULT:
                size = FAULTSIZE;
                break;
            case IMAGE_TYPE_STUDENT_HANDCARNO:
            case IMAGE_TYPE_STUDENT_FRONTCARNO:
            case IMAGE_TYPE_ABNORMAL_REPORT:
                size = CARNOSIZE;
                break;
        }
        try {
            // Compression runs inside buildCmd itself, before the parent command exists.
            setFile(ImageUtils.compressImage(filePath, size));
        } catch (IOException e) {
            e.printStackTrace();
            // The caller's callback is given to ErrorCommand in place of a network command, with
            // code -1 and an empty message.
            return new ErrorCommand(context, -1, "", callback);
        }
        // This is only reached once file holds the compressed image.
        return super.buildCmd(context, isGlobalDialog, callback);
    }

    @Override
    public Class<FileUploadResult> getDataClazz()
    {
        return FileUploadResult.class;
    }

}
