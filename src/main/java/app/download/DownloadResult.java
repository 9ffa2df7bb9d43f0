/*
 * Enumerates download outcomes: completion, error, cancellation, busy file or task, allocation
 * failure.
 */
package app.download;

public enum DownloadResult {
    COMPLETED,
    ERROR,
    CANCELED,
    /** 本地文件正在被使用 */
    FILE_BUSY,
    /** 相同的任务正在执行 */
    SAME_TASK_BUSY,
    /** 预分配磁盘空间失败 */
    PRE_ALLOCATE_FAILED
}
