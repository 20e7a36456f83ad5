// Android build steps for a plain Maven build. Run by gmavenplus-plugin in phase generate-sources,
// with `project` (the MavenProject) and `log` bound.
//  1. unpack every <type>aar</type> dependency into target/aar/<g>_<a>_<v>/ and swap the artifact's
//     file for its classes.jar, marked "added to class path": kotlinc, javac and surefire then treat
//     it like any jar dependency (each AAR stays its own class path entry, in pom order)
//  2. framework resources to link against: resources.arsc of the android-all jar (API 35), rewritten
//     into the layout that Debian's aapt2 (2.19, Android 10) reads (tools/ArscDowngrade.groovy)
//  3. AAR res: <macro> (unknown to aapt2 2.19) inlined; aapt2 compile per AAR (cached)
//  4. manifest: app manifest + <application> children / permissions of every AAR manifest
//  5. aapt2 link: app res over all AAR res -> target/android/resources.ap_ (binary, for Robolectric),
//     R.java for the app package and android.extra.packages, and one R.java per AAR package built
//     from the AAR's R.txt with the final ids (like AGP does)
//  6. com/android/tools/test_config.properties in target/test-classes (Robolectric build-system API)
//  0. before all: the source lists sources/NAME.list (glob patterns under src/main/java, `!pattern` leaves
//     out, `#` comments) pick the files to compile; they are linked into target/selected, the source root
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import org.apache.maven.artifact.handler.DefaultArtifactHandler
import org.apache.maven.plugin.MojoExecutionException

// -Dkey=value on the command line wins over <properties> in the pom
def props   = new Properties(); props.putAll(project.properties); props.putAll(session.userProperties)
def basedir = project.basedir
def target  = new File(project.build.directory)
def work    = new File(target, 'android')
def aarRoot = new File(target, 'aar')
def aapt2   = props['android.aapt2'] ?: 'aapt2'
def appPkg  = props['android.package']
def t0 = System.currentTimeMillis()
work.mkdirs()

// ---------- 0. source lists ----------
File srcRoot = new File(basedir, 'src/main/java')
File selected = new File(target, 'selected')
def wanted = (props['sources.lists'] ?: 'all').split(',')*.trim()
def lists = new File(basedir, 'sources').listFiles().findAll { it.name.endsWith('.list') && (wanted.contains('all') || wanted.contains(it.name - '.list')) }.sort() +
        wanted.findAll { it.contains('/') }.collect { new File(it) }   // a list file outside sources/ (for trials)
def fs = java.nio.file.FileSystems.default
def incl = [], excl = []
lists.each { f -> f.eachLine { l ->
    l = l.trim()
    if (!l || l.startsWith('#')) return
    if (l.startsWith('!')) excl << fs.getPathMatcher('glob:' + l.substring(1)) else incl << fs.getPathMatcher('glob:' + l)
} }
selected.deleteDir(); selected.mkdirs()
int nSel = 0
srcRoot.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    def rel = srcRoot.toPath().relativize(f.toPath())
    if (f.name.startsWith('R$') || f.name == 'R.java' || !incl.any { it.matches(rel) } || excl.any { it.matches(rel) }) return
    def out = selected.toPath().resolve(rel)
    java.nio.file.Files.createDirectories(out.parent)
    java.nio.file.Files.createLink(out, f.toPath())
    nSel++
}
log.info("sources: ${nSel} files from ${lists*.name}")
project.addCompileSourceRoot(new File(basedir, 'stubs').path)

def unzip = { File zipFile, File dir, Closure<Boolean> want = { true } ->
    new ZipFile(zipFile).withCloseable { zip ->
        zip.entries().each { ZipEntry e ->
            if (e.directory || !want(e.name)) return
            File out = new File(dir, e.name)
            if (!out.canonicalPath.startsWith(dir.canonicalPath)) throw new MojoExecutionException("bad zip entry ${e.name}")
            out.parentFile.mkdirs()
            zip.getInputStream(e).withCloseable { i -> out.withOutputStream { o -> o << i } }
        }
    }
}
def run = { List<String> cmd, File logFile ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(logFile).start()
    int rc = p.waitFor()
    if (rc != 0) throw new MojoExecutionException("${cmd[0]} ${cmd[1]} failed (exit ${rc}), log ${logFile}:\n" +
            logFile.readLines().findAll { !it.startsWith('warn') }.take(30).join('\n'))
}

// ---------- 1. AARs ----------
def jarHandler = new DefaultArtifactHandler('jar')
jarHandler.addedToClasspath = true
jarHandler.extension = 'jar'
jarHandler.language = 'java'
def aars = []
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    File aarFile = a.file
    File dir = new File(aarRoot, "${a.groupId}_${a.artifactId}_${a.baseVersion}")
    File stamp = new File(dir, '.unpacked')
    if (!stamp.exists() || stamp.lastModified() < aarFile.lastModified()) {
        dir.deleteDir(); dir.mkdirs()
        unzip(aarFile, dir)
        stamp.text = aarFile.path
    }
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) new ZipOutputStream(new FileOutputStream(classes)).close()
    File libs = new File(dir, 'libs')
    def libJars = libs.isDirectory() ? libs.listFiles().findAll { it.name.endsWith('.jar') }.sort() : []
    if (libJars) {   // libs/*.jar inside the AAR (e.g. emoji2's repackaged.jar): merge them into one jar
        File all = new File(dir, 'classes-and-libs.jar')
        if (!all.exists() || all.lastModified() < stamp.lastModified()) {
            Set<String> seen = [] as Set
            new ZipOutputStream(new FileOutputStream(all)).withCloseable { z ->
                ([classes] + libJars).each { j ->
                    new ZipFile(j).withCloseable { zip ->
                        zip.entries().each { ZipEntry e ->
                            if (e.directory || e.name == 'META-INF/MANIFEST.MF' || !seen.add(e.name)) return
                            z.putNextEntry(new ZipEntry(e.name))
                            zip.getInputStream(e).withCloseable { i -> z << i }
                            z.closeEntry()
                        }
                    }
                }
            }
        }
        classes = all
    }
    a.file = classes
    a.artifactHandler = jarHandler
    def m = new File(dir, 'AndroidManifest.xml').text =~ /package\s*=\s*"([^"]+)"/
    aars << [artifact: a, dir: dir, pkg: m.find() ? m.group(1) : null]
}

// ---------- 2. framework resources (API of the android-all jar) ----------
def androidAll = project.artifacts.find { it.groupId == 'org.robolectric' && it.artifactId == 'android-all' }
File fwApk = new File(work, "framework-${androidAll.version}.apk")
if (!fwApk.exists() || fwApk.lastModified() < androidAll.file.lastModified()) {
    def loader = new GroovyClassLoader(this.class.classLoader)
    def conv = loader.parseClass(new File(basedir, 'tools/ArscDowngrade.groovy'))
    new ZipFile(androidAll.file).withCloseable { zip ->
        byte[] arsc = zip.getInputStream(zip.getEntry('resources.arsc')).bytes
        byte[] manifestBin = zip.getInputStream(zip.getEntry('AndroidManifest.xml')).bytes
        new ZipOutputStream(new FileOutputStream(fwApk)).withCloseable { z ->
            z.putNextEntry(new ZipEntry('AndroidManifest.xml')); z.write(manifestBin); z.closeEntry()
            byte[] table = conv.convert(arsc) as byte[]
            def e = new ZipEntry('resources.arsc')   // stored, as aapt2 wants it
            def crc = new java.util.zip.CRC32(); crc.update(table)
            e.method = ZipEntry.STORED; e.size = table.length; e.compressedSize = table.length; e.crc = crc.value
            z.putNextEntry(e); z.write(table); z.closeEntry()
        }
    }
}

// ---------- 3. AAR resources ----------
def macroRe = ~/(?s)<macro\s+name="([^"]+)"\s*>(.*?)<\/macro>/
Map<String, String> macros = [:]
aars.each { aar ->
    new File(aar.dir, 'res').listFiles()?.findAll { it.name.startsWith('values') }?.each { d ->
        d.listFiles().findAll { it.name.endsWith('.xml') }.each { v ->
            String t = v.getText('UTF-8')
            if (t.contains('<macro')) (t =~ macroRe).each { all, name, body -> macros[name] = body.trim() }
        }
    }
}
Closure<String> expand
expand = { String s -> s.replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros.containsKey(n) ? expand(macros[n]) : all } }
def libFlats = []
aars.each { aar ->
    File res = new File(aar.dir, 'res')
    if (!res.isDirectory() || !res.list()) return
    File flat = new File(aar.dir, 'res.flat.zip')
    if (!flat.exists() || flat.lastModified() < new File(aar.dir, '.unpacked').lastModified()) {
        File fixed = new File(aar.dir, 'res-aapt2')
        fixed.deleteDir()
        res.eachFileRecurse(groovy.io.FileType.FILES) { f ->
            File out = new File(fixed, f.path.substring(res.path.length()))
            out.parentFile.mkdirs()
            if (f.name.endsWith('.xml')) {
                String s = f.getText('UTF-8'), t = s
                if (t.contains('<macro')) t = t.replaceAll(macroRe, '')
                if (t.contains('@macro/')) t = expand(t)
                out.setText(t, 'UTF-8')
            } else out.bytes = f.bytes
        }
        run([aapt2, 'compile', '--dir', fixed.path, '-o', flat.path], new File(aar.dir, 'aapt2-compile.log'))
    }
    libFlats << flat
}

// ---------- 4. merged manifest ----------
def parse = { File f -> new groovy.xml.XmlParser(false, false).parse(f) }
def appManifest = parse(new File(basedir, 'src/main/AndroidManifest.xml'))
def nameOf = { n -> n.attribute('android:name') }
Closure clean
clean = { Node n ->   // drop tools:* attributes (their namespace is declared only in the library's manifest)
    n.attributes().keySet().findAll { it.toString().startsWith('tools:') }.each { n.attributes().remove(it) }
    n.children().findAll { it instanceof Node }.each { clean(it) }
    n
}
if (!appManifest.attribute('package')) appManifest.attributes().put('package', appPkg)   // AGP 8 style "namespace"
def app = appManifest.application[0]
def haveTop = appManifest.children().findAll { it instanceof Node }.collect { nameOf(it) } as Set
def haveApp = app.children().findAll { it instanceof Node }.collect { nameOf(it) } as Set
if (props['android.mergeManifests'] != 'false') aars.each { aar ->
    def lib = parse(new File(aar.dir, 'AndroidManifest.xml'))
    lib.children().findAll { it instanceof Node && it.name() in ['permission', 'uses-permission'] }.each { n ->
        def nm = nameOf(n)?.replace('${applicationId}', appPkg)
        if (nm && !(nm in haveTop)) { haveTop << nm; appManifest.children().add(0, clean(n)) }
    }
    lib.application[0]?.children()?.findAll { it instanceof Node }?.each { n ->
        def nm = nameOf(n)
        if (!nm || n.name() == 'property') return   // <property> is newer than aapt2 2.19
        def existing = app.children().find { it instanceof Node && nameOf(it) == nm }
        if (existing == null) { haveApp << nm; app.append(clean(n)) }
        else n.children().findAll { it instanceof Node && it.name() == 'meta-data' && !(nameOf(it) in existing.children().collect { c -> c instanceof Node ? nameOf(c) : null }) }.each { existing.append(clean(it)) }
    }
}
def sw = new StringWriter()
new groovy.xml.XmlNodePrinter(new PrintWriter(sw), '    ').print(clean(appManifest))
String merged = ('<?xml version="1.0" encoding="utf-8"?>\n' + sw.toString())
        .replace('${applicationId}', appPkg)
        .replaceAll(/\s+tools:[A-Za-z]+="[^"]*"/, '')
        .replaceAll(/\s+xmlns:tools="[^"]*"/, '')
File mergedManifest = new File(work, 'AndroidManifest.xml')
if (!mergedManifest.exists() || mergedManifest.text != merged) mergedManifest.text = merged

// ---------- 5. aapt2 link + R classes ----------
File appRes = new File(basedir, 'src/main/res')
File appFlat = new File(work, 'app-res.flat.zip')
File apk = new File(work, 'resources.ap_')
File rTxt = new File(work, 'R.txt')
File rDir = new File(target, 'generated-sources/r')
File stableIds = new File(basedir, 'tools/stable-ids.txt')
long newest = [mergedManifest.lastModified(), fwApk.lastModified(), stableIds.lastModified()].max()
if (appRes.exists()) appRes.eachFileRecurse { newest = Math.max(newest, it.lastModified()) }
libFlats.each { newest = Math.max(newest, it.lastModified()) }
def extraPkgs = (props['android.extra.packages'] ?: '').split(':').findAll { it } as LinkedHashSet
def cmd = [aapt2, 'link', '-o', apk.path, '-I', fwApk.path, '--manifest', mergedManifest.path,
           '--auto-add-overlay', '--no-version-vectors', '--java', rDir.path, '--custom-package', appPkg,
           '--output-text-symbols', rTxt.path]
if (stableIds.exists()) cmd += ['--stable-ids', stableIds.path]
if (extraPkgs) cmd += ['--extra-packages', extraPkgs.join(':')]
// assets: the app's first, then every AAR's (aapt2 takes several -A)
([new File(basedir, 'src/main/assets')] + aars.collect { new File(it.dir, 'assets') }).each { File d ->
    if (d.isDirectory() && d.list()) cmd += ['-A', d.path]
}
// -R overlays: later ones win, so dependencies first, dependents later, the app last
libFlats.reverse().each { cmd += ['-R', it.path] }
if (appRes.exists()) cmd += [appFlat.path]
File linkStamp = new File(work, 'aapt2-link.cmd')
if (!apk.exists() || apk.lastModified() < newest || !rDir.exists() || !linkStamp.exists() || linkStamp.text != cmd.join('\n')) {
    rDir.deleteDir(); rDir.mkdirs(); apk.delete(); linkStamp.delete()
    if (appRes.exists()) run([aapt2, 'compile', '--dir', appRes.path, '-o', appFlat.path], new File(work, 'aapt2-compile.log'))
    run(cmd, new File(work, 'aapt2-link.log'))

    // final ids of every symbol: "int attr foo 0x7f010000" / "int[] styleable Foo { 0x.., 0x.. }"
    Map<String, String> ids = [:]
    Map<String, String> types = [:]
    rTxt.eachLine { line ->
        def p = line.split(' ', 4)
        ids["${p[1]}/${p[2]}".toString()] = p[3]; types["${p[1]}/${p[2]}".toString()] = p[0]
    }
    def done = ([appPkg] + extraPkgs) as Set
    aars.each { aar ->
        File libR = new File(aar.dir, 'R.txt')
        if (!aar.pkg || aar.pkg in done || !libR.exists() || libR.length() == 0) return
        done << aar.pkg
        Map<String, List<String>> byType = [:].withDefault { [] }
        libR.eachLine { line ->
            def p = line.split(' ', 4)
            String key = "${p[1]}/${p[2]}"
            if (!ids.containsKey(key)) return   // e.g. styleable of a library overlaid away
            String v = ids[key]
            String decl = types[key] == 'int[]' ? "public static final int[] ${p[2]} = ${v};" : "public static final int ${p[2]} = ${v};"
            byType[p[1]] << decl
        }
        File out = new File(rDir, aar.pkg.replace('.', '/') + '/R.java')
        out.parentFile.mkdirs()
        out.withWriter('UTF-8') { w ->
            w << "/* generated from ${aar.artifact} R.txt with the app's final ids */\npackage ${aar.pkg};\n\npublic final class R {\n    private R() {}\n"
            byType.each { t, decls ->
                w << "    public static final class ${t} {\n        private ${t}() {}\n"
                decls.each { w << '        ' << it << '\n' }
                w << "    }\n"
            }
            w << "}\n"
        }
    }
    linkStamp.text = cmd.join('\n')
    log.info("aapt2: ${libFlats.size()} AAR res dirs linked; R classes for ${done.size()} packages")
}
project.addCompileSourceRoot(rDir.path)

// ---------- 6. Robolectric build-system API ----------
def cfg = new File(target, 'test-classes/com/android/tools/test_config.properties')
cfg.parentFile.mkdirs()
cfg.text = "android_merged_manifest=${mergedManifest.absolutePath}\n" +
           "android_resource_apk=${apk.absolutePath}\n" +
           "android_custom_package=${appPkg}\n"
log.info("android.groovy: ${aars.size()} AARs on the class path, done in ${System.currentTimeMillis() - t0} ms")
