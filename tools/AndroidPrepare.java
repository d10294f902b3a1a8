// Build helper run by exec-maven-plugin in generate-sources (the Android Gradle plugin's work, done with the JDK alone):
// unpacks each AAR, puts its classes on the class path, runs Debian's aapt for R and the resource package,
// and writes Robolectric's test_config.properties.
// Arguments: basedir, build directory, framework-res.apk, compile AARs, test-only AARs (path-separator lists).

import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;

public class AndroidPrepare
{
    /**
     * Runs two passes, the first over the compile AARs into classes and the second over the
     * test-only AARs into test-classes. Only the compile pass collects res directories, assets and
     * manifest packages for the single aapt run. The properties file is written only after aapt
     * exits with status 0; any other status throws with the full command line.
     */
    public static void main(String[] args) throws Exception
    {
        Path base = Paths.get(args[0]);
        Path target = Paths.get(args[1]);
        String framework = args[2];
        Path aarDir = target.resolve("aars");
        List<String> resDirs = new ArrayList<>();
        Set<String> packages = new LinkedHashSet<>();
        List<String> assets = new ArrayList<>();
        // Counts unpacked AARs across both passes so each gets its own directory: two compile AARs
        // go to aars/0 and aars/1, and the first test AAR to aars/2.
        int n = 0;
        for (int set = 0; set < 2; set++)
        {
            // A missing list argument counts as empty; splitting "" gives one empty string, which
            // the check below skips.
            String list = args.length > 3 + set ? args[3 + set] : "";
            Path classes = target.resolve(set == 0 ? "classes" : "test-classes");
            for (String aar : list.split(File.pathSeparator))
            {
                if (aar.trim().isEmpty() || !aar.endsWith(".aar"))
                {
                    continue;
                }
                Path dir = aarDir.resolve(String.valueOf(n++));
                unzip(Paths.get(aar), dir);
                List<Path> jars = new ArrayList<>();
                // classes.jar and every jar under libs are unpacked flat into one class directory,
                // so a later entry with the same name replaces an earlier one.
                jars.add(dir.resolve("classes.jar"));
                Path libs = dir.resolve("libs");
                if (Files.isDirectory(libs))
                {
                    try (DirectoryStream<Path> s = Files.newDirectoryStream(libs, "*.jar"))
                    {
                        s.forEach(jars::add);
                    }
                }
                for (Path jar : jars)
                {
                    // An AAR without classes.jar is passed over rather than failing the unzip.
                    if (Files.exists(jar))
                    {
                        unzip(jar, classes);
                    }
                }
                // Test-only AARs stop here: their classes reach the test class path, but their
                // resources, assets and packages are not packaged.
                if (set == 1)
                {
                    continue;
                }
                Path res = dir.resolve("res");
                if (Files.isDirectory(res))
                {
                    try (DirectoryStream<Path> s = Files.newDirectoryStream(res))
                    {
                        // An empty res directory is not passed to aapt as -S.
                        if (s.iterator().hasNext())
                        {
                            resDirs.add(res.toString());
                        }
                    }
                }
                Path asset = dir.resolve("assets");
                if (Files.isDirectory(asset))
                {
                    assets.add(asset.toString());
                }
                Path manifest = dir.resolve("AndroidManifest.xml");
                if (Files.exists(manifest))
                {
                    // Takes the first package="..." attribute by regex instead of parsing the XML;
                    // a manifest without one adds no package.
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(new String(Files.readAllBytes(manifest), "UTF-8"));
                    if (m.find())
                    {
                        // The set drops duplicate packages and keeps first-seen order for
                        // --extra-packages.
                        packages.add(m.group(1));
                    }
                }
            }
        }

        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        Path rDir = target.resolve("generated-sources/r");
        Path apk = target.resolve("resources.ap_");
        Files.createDirectories(rDir);
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", base.resolve("src/main/res").toString()));
        for (String res : resDirs)
        {
            cmd.add("-S");
            cmd.add(res);
        }
        Path appAssets = base.resolve("src/main/assets");
        if (Files.isDirectory(appAssets))
        {
            // Index 0 gives the app's own assets the single -A slot ahead of any library's.
            assets.add(0, appAssets.toString());
        }
        if (!assets.isEmpty())
        {
            // aapt takes one -A: the app's assets, or the first library's
            cmd.add("-A");
            cmd.add(assets.get(0));
        }
        cmd.addAll(Arrays.asList("-I", framework, "-J", rDir.toString(), "-F", apk.toString()));
        // The app's R already comes from the -M manifest, so its package is not listed again as an
        // extra one.
        packages.remove("com.talvitro.locsay");
        if (!packages.isEmpty())
        {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0)
        {
            throw new IllegalStateException("aapt failed: " + String.join(" ", cmd));
        }

        // Under test-classes it is on the test class path, where Robolectric reads it as a
        // resource.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Properties props = new Properties();
        // The app's own manifest is given as the merged one, since no manifest merge happens here.
        props.setProperty("android_merged_manifest", manifest.toAbsolutePath().toString());
        props.setProperty("android_resource_apk", apk.toAbsolutePath().toString());
        props.setProperty("android_custom_package", "com.talvitro.locsay");
        try (OutputStream out = Files.newOutputStream(config))
        {
            props.store(out, null);
        }
    }

    /**
     * Extracts every entry of a zip into a directory, replacing files that exist, and skips each
     * jar's META-INF/MANIFEST.MF.
     */
    private static void unzip(Path zip, Path into) throws IOException
    {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip))))
        {
            for (ZipEntry e; (e = in.getNextEntry()) != null; )
            {
                // normalize resolves "..", so an entry such as "../x" fails the startsWith test
                // and is skipped instead of landing outside into.
                Path out = into.resolve(e.getName()).normalize();
                if (!out.startsWith(into) || e.getName().equals("META-INF/MANIFEST.MF"))
                {
                    continue;
                }
                if (e.isDirectory())
                {
                    Files.createDirectories(out);
                }
                else
                {
                    // Parents are created even when the archive lists no directory entry for them.
                    Files.createDirectories(out.getParent());
                    // Files.copy reads only the current entry's bytes from the stream, leaving it
                    // ready for getNextEntry.
                    Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
