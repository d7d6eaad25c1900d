/*
 * Reads the jar named by the first argument entry by entry and writes each entry, under the same
 * name and in the same order, to the jar named by the second. Entries ending in .class go through
 * ASM's ClassRemapper, which renames every type whose internal name starts with
 * org/jetbrains/kotlin/com/intellij/. All other entries are copied byte for byte.
 */
import java.io.*;
import java.util.zip.*;
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;

/** Remaps the kotlin-android-extensions plugin from the embeddable compiler's shaded IntelliJ packages to the plain ones. */
public class UnshadeKotlinPlugin {
    public static void main(String[] args) throws IOException {
        Remapper remapper = new Remapper() {
            @Override public String map(String name) {
                // Example: org/jetbrains/kotlin/com/intellij/psi/PsiElement becomes
                // com/intellij/psi/PsiElement, and any name without that prefix comes back
                // unchanged.
                return name.startsWith("org/jetbrains/kotlin/com/intellij/") ? name.substring("org/jetbrains/kotlin/".length()) : name;
            }
        };
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(args[0]));
             ZipOutputStream out = new ZipOutputStream(new FileOutputStream(args[1]))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                if (e.getName().endsWith(".class")) {
                    // With flags of 0, neither frames nor maximum stack sizes are recomputed. The
                    // remapper rewrites the names inside the existing frames, so the copied values
                    // stay valid.
                    ClassWriter w = new ClassWriter(0);
                    new ClassReader(data).accept(new ClassRemapper(w, remapper), 0);
                    data = w.toByteArray();
                }
                // A fresh ZipEntry carries only the name, so the output stream records size and
                // CRC anew. This matters because a remapped class can change length.
                out.putNextEntry(new ZipEntry(e.getName()));
                out.write(data);
                out.closeEntry();
            }
        }
    }
}
