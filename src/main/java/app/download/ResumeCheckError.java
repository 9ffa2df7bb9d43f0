package app.download;

/**
 * Reasons a saved breakpoint is rejected when checking whether a download can resume.
 */
public enum ResumeCheckError {

    /** info丢失或字段不合法 */
    INFO_DIRTY,
    /** 文件不存在 */
    FILE_NOT_EXIST,
    /** 当前输出流不支持断点续传下载 */
    OUTPUT_STREAM_NOT_SUPPORT,
    /** 文件断点信息的etag和响应头的etag不一样 */
    RESPONSE_ETAG_CHANGED,
    RESPONSE_PRECONDITION_FAILED,
    /** 响应的范围不是从 0 开始 */
    RESPONSE_CREATED_RANGE_NOT_FROM_0,
    /** 响应的范围不是从 0 开始 */
    RESPONSE_RESET_RANGE_NOT_FROM_0,
    /** 文件断点信息的长度和响应的长度不一样 */
    CONTENT_LENGTH_CHANGED
}
