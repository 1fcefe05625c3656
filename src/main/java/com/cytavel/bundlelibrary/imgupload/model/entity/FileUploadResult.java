package com.cytavel.bundlelibrary.imgupload.model.entity;

import lombok.Data;

import org.codehaus.jackson.annotate.JsonIgnoreProperties;

/**
 * <p>Description :
 * <p>
 * 文件上传结果对象
 */
@Data
@JsonIgnoreProperties(ignoreUnknown = true)
public class FileUploadResult
{
    /**
     * 图片地址
     **/
    private String url;
}
