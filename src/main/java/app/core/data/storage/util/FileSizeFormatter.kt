/*
 * Formats a byte count as a short string in B, KB, MB or GB, using 1024-based units.
 */
package app.core.data.storage.util

/**
 * 文件大小格式化工具
 */
object FileSizeFormatter {

    /**
     * 格式化文件大小为易读格式
     * 例如：1024 -> "1.00 KB"
     *      1048576 -> "1.00 MB"
     */
    fun formatSize(bytes: Long): String {
        val kb = 1024L
        val mb = kb * 1024L
        // This is kb * mb, so 1024^3 = 1073741824 bytes.
        val gb = kb * mb

        return when {
            // Units are checked from largest to smallest, so each value uses the biggest unit it
            // reaches. For example, 1536 becomes "1.50 KB". Negative counts fall through to plain
            // bytes. String.format uses the default locale, so the decimal separator can vary.
            bytes >= gb -> {
                // GB
                String.format("%.1f GB", bytes.toFloat() / gb)
            }
            bytes >= mb -> {
                // MB
                String.format("%.2f MB", bytes.toFloat() / mb)
            }
            bytes >= kb -> {
                // KB
                String.format("%.2f KB", bytes.toFloat() / kb)
            }
            else -> {
                // Bytes
                String.format("%d B", bytes)
            }
        }
    }
}
