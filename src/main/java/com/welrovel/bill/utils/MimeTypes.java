/*
 * Constant MIME type strings for Word, Excel and PowerPoint, in both their legacy and Open XML
 * forms, plus PDF.
 */
package com.welrovel.bill.utils;

/**
 * MIME类型
 */
public class MimeTypes {

    // Word文档类型 doc/docx
    public static final String MIME_DOC = "application/msword";
    public static final String MIME_DOCX = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";

    // Excel表格类型 xls/xlsx
    public static final String MIME_XLS = "application/vnd.ms-excel";
    public static final String MIME_XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    // PPT演示文稿类型 ppt/pptx
    public static final String MIME_PPT = "application/vnd.ms-powerpoint";
    public static final String MIME_PPTX = "application/vnd.openxmlformats-officedocument.presentationml.presentation";

    // PDF文件类型
    public static final String MIME_PDF = "application/pdf";
}
