package app.filesystem

import bytestream.Sink
import bytestream.Source
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException

/** File Processing System */
interface FileAccess {

  /** 检查文件或目录是否存在 */
  fun exists(file: File): Boolean

  /**
   * 返回文件的字节大小。
   */
  fun size(file: File): Long

  /** 获取写入 [file] 的接收器 */
  @Throws(FileNotFoundException::class)
  fun openSink(file: File): Sink

  /**
   * 获取附加到现有文件 [file] 的接收器。
   */
  @Throws(FileNotFoundException::class)
  fun appendingSink(file: File): Sink

  /** 获取打开 [file] 以读取其内容 */
  @Throws(FileNotFoundException::class)
  fun openSource(file: File): Source

  /** 重命名 [from] 至 [to]. */
  @Throws(IOException::class)
  fun rename(from: File, to: File)

  /**
   * 删除 [file].
   */
  @Throws(IOException::class)
  fun delete(file: File)

  /** Recursively delete the contents of [directory]. */
  @Throws(IOException::class)
  fun deleteContents(directory: File)

  companion object {
    // One shared default, created once with the companion. Callers wanting different file handling
    // pass their own FileAccess instead.
    @JvmField val DEFAULT_FILE_SYSTEM: FileAccess = DefaultFileSystem()
  }
}
