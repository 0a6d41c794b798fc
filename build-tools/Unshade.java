import java.io.*;
import java.nio.charset.StandardCharsets;
import java.util.zip.*;

/**
 * Build step run by Maven (exec-maven-plugin, java single-file source launcher, no dependencies).
 *
 * Maven Central serves the parcelize compiler plugin (org.jetbrains.kotlin:kotlin-parcelize-compiler) only
 * built against kotlin-compiler-embeddable, whose IntelliJ classes live under org.jetbrains.kotlin.com.intellij;
 * kotlin-maven-plugin runs kotlin-compiler, where they live under com.intellij. This copies the plugin jar with
 * that prefix taken out of every class file's constant pool, so kotlinc can load it with -Xplugin.
 *
 * Usage: java Unshade.java in.jar out.jar
 */
public class Unshade {
  static final String[][] MAP = {
      {"org/jetbrains/kotlin/com/intellij/", "com/intellij/"},
      {"org.jetbrains.kotlin.com.intellij.", "com.intellij."}};

  public static void main(String[] args) throws IOException {
    File out = new File(args[1]).getAbsoluteFile();
    out.getParentFile().mkdirs();
    try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
         ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(out))) {
      for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
        byte[] data = in.readAllBytes();
        if (e.getName().endsWith(".class")) data = rewrite(data);
        zout.putNextEntry(new ZipEntry(e.getName()));
        zout.write(data);
        zout.closeEntry();
      }
    }
  }

  /** Copies a class file, mapping the CONSTANT_Utf8 entries of its constant pool. */
  static byte[] rewrite(byte[] b) throws IOException {
    DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
    ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
    DataOutputStream out = new DataOutputStream(bos);
    out.writeInt(in.readInt());          // magic
    out.writeInt(in.readInt());          // minor, major
    int count = in.readUnsignedShort();
    out.writeShort(count);
    for (int i = 1; i < count; i++) {
      int tag = in.readUnsignedByte();
      out.writeByte(tag);
      switch (tag) {
        case 1: out.writeUTF(map(in.readUTF())); break;
        case 3: case 4: case 9: case 10: case 11: case 12: case 17: case 18: out.writeInt(in.readInt()); break;
        case 5: case 6: out.writeLong(in.readLong()); i++; break;
        case 7: case 8: case 16: case 19: case 20: out.writeShort(in.readUnsignedShort()); break;
        case 15: out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); break;
        default: throw new IOException("constant pool tag " + tag);
      }
    }
    in.transferTo(out);                  // the rest refers to the pool by index only
    out.flush();
    return bos.toByteArray();
  }

  static String map(String s) {
    for (String[] m : MAP) s = s.replace(m[0], m[1]);
    return s;
  }
}
