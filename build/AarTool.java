// Build helper run by the pom at generate-sources: prepares the compile set, unpacks the AAR
// libraries (classes onto the class path, resources for aapt) and runs Debian's aapt to make R
// and the binary resources (target/resources.ap_) that Robolectric loads.
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Filled once by main from key=value arguments; every other step reads its paths and lists
     * from here.
     */
    static Map<String, String> opts = new HashMap<>();

    public static void main(String[] args) throws Exception {
        for (String a : args) {
            // Splits at the first '=', so a value may itself contain '='. An argument with no '='
            // makes substring throw, and a repeated key keeps its last value.
            int i = a.indexOf('=');
            opts.put(a.substring(0, i), a.substring(i + 1));
        }
        Path target = Paths.get(opts.get("target"));
        copySources(Paths.get(opts.get("src")), target.resolve("app-src"), opts.get("excludes"));
        Path work = target.resolve("aar-unpacked");
        List<Path> resDirs = new ArrayList<>();
        Set<String> packages = new TreeSet<>();
        // skipPackages must be passed: a missing key gives null and split throws. The value is
        // colon-separated.
        Set<String> skip = new HashSet<>(Arrays.asList(opts.get("skipPackages").split(":")));
        Set<String> mainNames = new HashSet<>();
        // Main AARs are unpacked in sorted file-name order, and that order fixes the order of the
        // -S resource folders handed to aapt.
        for (Path aar : list(target.resolve("aar/main"))) {
            mainNames.add(aar.getFileName().toString());
            unpack(aar, work, target.resolve("classes"), resDirs, packages);
        }
        for (Path aar : list(target.resolve("aar/test"))) {
            // Test AARs whose file name matches a main one are skipped. For the others, null lists
            // mean only their jars are extracted, into test-classes.
            if (!mainNames.contains(aar.getFileName().toString()))
                unpack(aar, work, target.resolve("test-classes"), null, null);
        }
        // The skip list is applied before extraPackages is added, so a package named in both still
        // ends up in the list.
        packages.removeAll(skip);
        if (opts.containsKey("extraPackages")) packages.addAll(Arrays.asList(opts.get("extraPackages").split(":")));
        Path appRes = Paths.get(opts.get("res"));
        Path appIds = target.resolve("app-ids/res");
        // The ids for the app's own resources go into a separate folder under target, so the
        // source res folder is never written to.
        writeIds(appRes, appIds);
        Path gen = Paths.get(opts.get("gen"));
        Files.createDirectories(gen);
        // -m makes aapt put R under package folders inside -J. --auto-add-overlay lets a later -S
        // folder add resources that earlier ones lack instead of failing.
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", opts.get("manifest"), "-I", opts.get("frameworkRes"), "-J", gen.toString(),
                "-F", target.resolve("resources.ap_").toString()));
        if (Files.isDirectory(appRes)) { cmd.add("-S"); cmd.add(appRes.toString()); }
        if (Files.isDirectory(appIds)) { cmd.add("-S"); cmd.add(appIds.toString()); }
        if (opts.containsKey("assets") && Files.isDirectory(Paths.get(opts.get("assets")))) {
            cmd.add("-A"); cmd.add(opts.get("assets"));
        }
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        // --extra-packages makes aapt also write an R class for each library package, so library
        // classes that use their own R resolve.
        if (!packages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", packages)); }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's output to the build log; any nonzero exit fails the build.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static List<Path> list(Path dir) throws IOException {
        // A missing folder yields an empty list, so no AARs of that kind simply means nothing is
        // unpacked.
        if (!Files.isDirectory(dir)) return Collections.emptyList();
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    /**
     * excludes is a whitespace-separated list of paths relative to src, using '/'. The destination
     * is wiped first.
     */
    static void copySources(Path src, Path dest, String excludes) throws IOException {
        Set<String> ex = new HashSet<>();
        if (excludes != null) for (String l : excludes.split("\\s+")) if (!l.isEmpty()) ex.add(l);
        deleteTree(dest);
        try (Stream<Path> s = Files.walk(src)) {
            for (Path f : s.filter(Files::isRegularFile).collect(Collectors.toList())) {
                String rel = src.relativize(f).toString().replace('\\', '/');
                // Removing each match leaves only the excludes that matched no file, and those
                // fail the build after copying.
                if (ex.remove(rel)) continue;
                Path to = dest.resolve(rel);
                Files.createDirectories(to.getParent());
                Files.copy(f, to);
            }
        }
        if (!ex.isEmpty()) throw new IllegalStateException("excluded files not found: " + ex);
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts every path after its children, so files are deleted before the
            // folders that hold them.
            for (Path p : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(p);
        }
    }

    static void unpack(Path aar, Path work, Path classes, List<Path> resDirs, Set<String> packages) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = work.resolve(name);
        deleteTree(dir);
        Files.createDirectories(dir);
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(aar))) {
            for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                String n = e.getName();
                if (e.isDirectory()) continue;
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    // The jar is read into memory first because extractJar closes the stream it is
                    // given. Passing zin directly would close the AAR.
                    extractJar(new ByteArrayInputStream(zin.readAllBytes()), classes);
                } else if (resDirs != null && (n.startsWith("res/") || n.equals("AndroidManifest.xml"))) {
                    // For example, res/values-v31/values.xml gives 31 and is skipped, while
                    // res/drawable-v21/a.xml is kept. Resources qualified above API level 29 are
                    // never unpacked.
                    Matcher m = Pattern.compile("^res/[^/]*-v(\\d+)(/|-)").matcher(n);
                    if (m.find() && Integer.parseInt(m.group(1)) > 29) continue;
                    Path to = dir.resolve(n);
                    Files.createDirectories(to.getParent());
                    byte[] data = zin.readAllBytes();
                    // Only XML files placed directly in a res/values* folder are rewritten; other
                    // resources are copied byte for byte.
                    if (n.matches("res/values[^/]*/[^/]+\\.xml")) data = rewriteValues(new String(data, "UTF-8")).getBytes("UTF-8");
                    Files.write(to, data);
                }
            }
        }
        if (resDirs == null) return;
        Path res = dir.resolve("res");
        Path manifest = dir.resolve("AndroidManifest.xml");
        if (Files.isDirectory(res)) {
            // Writes zz_ids.xml into the unpacked res itself, since that folder is a copy.
            writeIds(res, res);
            resDirs.add(res);
            if (Files.exists(manifest)) {
                // The library's package comes from the first package attribute of its manifest,
                // and only when the AAR has resources.
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                if (m.find()) packages.add(m.group(1));
            }
        }
    }

    static void extractJar(InputStream in, Path classes) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
                String n = e.getName();
                // META-INF is dropped except services, so ServiceLoader registrations survive;
                // module-info is dropped too.
                if (e.isDirectory() || n.startsWith("META-INF/") && !n.startsWith("META-INF/services/")
                        || n.endsWith("module-info.class")) continue;
                Path to = classes.resolve(n);
                Files.createDirectories(to.getParent());
                // Copies only the current entry. REPLACE_EXISTING lets a later jar, in sorted AAR
                // order, overwrite a class of the same name.
                Files.copy(jar, to, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static String rewriteValues(String xml) {
        // <id name="a"/> becomes <item type="id" name="a"/>. Android attrs lose their format in
        // either attribute order. <dimen name="w">50%</dimen> becomes a fraction item.
        xml = xml.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
        xml = xml.replaceAll("<attr format=\"[^\"]*\" name=\"(android:[^\"]+)\"\\s*/>", "<attr name=\"$1\"/>");
        xml = xml.replaceAll("<attr name=\"(android:[^\"]+)\" format=\"[^\"]*\"\\s*/>", "<attr name=\"$1\"/>");
        xml = xml.replaceAll("<dimen name=\"([^\"]+)\">([0-9.]+%)</dimen>",
                "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
        return xml;
    }

    /** aapt v1 fails on @id/x used before @+id/x: declare every id a res folder names. */
    static void writeIds(Path res, Path outRes) throws IOException {
        if (!Files.isDirectory(res)) return;
        Set<String> ids = new TreeSet<>();
        // Matches both references and declarations, such as @id/a and @+id/a; names may contain
        // dots.
        Pattern p = Pattern.compile("@\\+?id/([A-Za-z0-9_.]+)");
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".xml")).collect(Collectors.toList())) {
                // The file this method writes is skipped, so ids taken from an earlier run do not
                // linger once their references are gone.
                if (f.getFileName().toString().equals("zz_ids.xml")) continue;
                Matcher m = p.matcher(new String(Files.readAllBytes(f), "UTF-8"));
                while (m.find()) ids.add(m.group(1));
            }
        }
        // With no ids, no file is written and any earlier one is left as it is.
        if (ids.isEmpty()) return;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : ids) sb.append("  <item type=\"id\" name=\"").append(id).append("\"/>\n");
        sb.append("</resources>\n");
        // The TreeSet keeps the output sorted. The file is rewritten on each run.
        Path out = outRes.resolve("values/zz_ids.xml");
        Files.createDirectories(out.getParent());
        Files.write(out, sb.toString().getBytes("UTF-8"));
    }
}
