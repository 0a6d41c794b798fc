import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.zip.*;

/**
 * Makes a Kotlin compiler plugin jar built for kotlin-compiler-embeddable (which relocates IntelliJ's classes to
 * org.jetbrains.kotlin.com.intellij) usable by kotlin-maven-plugin, which runs the plain kotlin-compiler
 * (com.intellij). Every Utf8 constant of every class file has the relocated prefix put back; other entries are copied.
 * Used for kotlin-parcelize-compiler (no kotlin-maven-parcelize artifact exists).
 * Usage: java UnshadeKotlinPlugin.java in.jar out.jar
 */
public class UnshadeKotlinPlugin {
    static final byte[] FROM = "org/jetbrains/kotlin/com/intellij/".getBytes(StandardCharsets.UTF_8);
    static final byte[] TO = "com/intellij/".getBytes(StandardCharsets.UTF_8);

    public static void main(String[] args) throws IOException {
        Path out = Paths.get(args[1]);
        Files.createDirectories(out.toAbsolutePath().getParent());
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(Paths.get(args[0])));
             ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) data = rewriteClass(data);
                zos.putNextEntry(new ZipEntry(e.getName()));
                zos.write(data);
                zos.closeEntry();
            }
        }
    }

    static byte[] rewriteClass(byte[] b) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(b));
        ByteArrayOutputStream bos = new ByteArrayOutputStream(b.length);
        DataOutputStream out = new DataOutputStream(bos);
        out.writeInt(in.readInt());        // magic
        out.writeInt(in.readInt());        // minor, major
        int count = in.readUnsignedShort();
        out.writeShort(count);
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            switch (tag) {
                case 1 -> {
                    byte[] s = new byte[in.readUnsignedShort()];
                    in.readFully(s);
                    s = replace(s);
                    out.writeShort(s.length);
                    out.write(s);
                }
                case 3, 4, 9, 10, 11, 12, 17, 18 -> out.writeInt(in.readInt());
                case 5, 6 -> { out.writeLong(in.readLong()); i++; }
                case 7, 8, 16, 19, 20 -> out.writeShort(in.readUnsignedShort());
                case 15 -> { out.writeByte(in.readUnsignedByte()); out.writeShort(in.readUnsignedShort()); }
                default -> throw new IOException("constant pool tag " + tag);
            }
        }
        in.transferTo(out);                // the rest of the class refers to the pool by index only
        out.flush();
        return bos.toByteArray();
    }

    static byte[] replace(byte[] s) {
        ByteArrayOutputStream r = new ByteArrayOutputStream(s.length);
        int i = 0;
        while (i < s.length) {
            if (startsWith(s, i)) { r.writeBytes(TO); i += FROM.length; }
            else r.write(s[i++]);
        }
        return r.toByteArray();
    }

    static boolean startsWith(byte[] s, int at) {
        if (at + FROM.length > s.length) return false;
        for (int j = 0; j < FROM.length; j++) if (s[at + j] != FROM[j]) return false;
        return true;
    }
}
