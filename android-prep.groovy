// Run by gmavenplus in the initialize phase, so that plain Maven can build against Android libraries:
// resolves the android.* coordinates of the pom, adds every jar and every AAR's classes.jar to the
// project, packages all resources with aapt and writes Robolectric's test_config.properties.
import org.apache.maven.RepositoryUtils
import org.apache.maven.artifact.versioning.ComparableVersion
import org.apache.maven.model.*
import org.eclipse.aether.*
import org.eclipse.aether.artifact.DefaultArtifact
import org.eclipse.aether.collection.CollectRequest
import org.eclipse.aether.resolution.ArtifactRequest

def system = session.container.lookup(RepositorySystem)
// no conflict resolution: the hard ranges ([1.7.6]) by which androidx modules pin their siblings
// would clash; the whole graph is walked instead, keeping the highest version of each module
def repoSession = new DefaultRepositorySystemSession(session.repositorySession).setDependencyGraphTransformer(null)
def repos = project.remoteProjectRepositories
def resolve = { coords -> system.resolveArtifact(repoSession, new ArtifactRequest(new DefaultArtifact(coords), repos, null)).artifact.file }
def run = { List cmd, File dir = null ->
    def proc = cmd.execute(null, dir)
    proc.waitForProcessOutput(System.out, System.err)
    assert proc.exitValue() == 0 : cmd
}
project.properties['compose.compiler'] = resolve("org.jetbrains.kotlin:kotlin-compose-compiler-plugin:${project.properties['kotlin.version']}").path

def roots = ['compile', 'test', 'provided'].collectMany { scope ->
    project.properties["android.$scope"].split().collect { new org.eclipse.aether.graph.Dependency(new DefaultArtifact(it), scope) }
}
def managed = project.dependencyManagement.dependencies.collect { RepositoryUtils.toDependency(it, repoSession.artifactTypeRegistry) }
def versions = [:], scopes = [:], seen = [] as Set
def walk
walk = { node, scope ->
    if (!seen.add(node)) return
    def key = node.artifact.groupId + ':' + node.artifact.artifactId, version = new ComparableVersion(node.artifact.version)
    if (versions[key] < version) versions[key] = version
    scopes.putIfAbsent(key, scope)   // the roots come in the order compile, test, provided
    node.children.each { walk(it, scope) }
}
system.collectDependencies(repoSession, new CollectRequest(roots, managed, repos)).root.children.each { walk(it, it.dependency.scope) }
// a Kotlin-multiplatform module is used through its -jvm or -android variant: its root artifact
// is empty, or an older release holding the same classes
versions.keySet().removeAll { versions[it + '-jvm'] || versions[it + '-android'] }

def target = project.build.directory, base = project.basedir, apk = "$target/android/resources.ap_"
def aapt = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', "$base/src/main/AndroidManifest.xml",
            '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', "$base/src/main/res", '-F', apk]
def packages = []
versions.each { key, version ->
    def (groupId, artifactId) = key.split(':')
    def dep = new Dependency(groupId: groupId, artifactId: artifactId, version: version, scope: scopes[key])
    dep.addExclusion(new Exclusion(groupId: '*', artifactId: '*'))   // the graph is flat already
    if (resolve("$key:pom:$version").text.contains('<packaging>aar</packaging>')) {
        def dir = new File(target, "aar/$groupId/$artifactId-$version"), res = new File(dir, 'res')
        if (dir.mkdirs()) {
            run(['jar', 'xf', resolve("$key:aar:$version")], dir)
            // aapt v1 knows neither android:lStar (API 31) nor aapt2's <id name="..."/>
            if (res.exists()) res.eachFileRecurse { f ->
                if (f.name.endsWith('.xml')) f.text = f.text.replaceAll(/\s+android:lStar="[^"]*"|<attr name="android:lStar"\s*\/>/, '')
                        .replace('<id name=', '<item type="id" name=')
            }
        }
        if (res.exists()) aapt += ['-S', res]
        if (new File(dir, 'R.txt').length()) packages << (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
        dep.scope = 'system'
        dep.systemPath = "$dir/classes.jar"
    }
    project.model.addDependency(dep)
}
project.dependencyArtifacts = null   // Maven resolved the project already: make it resolve again

// the app's R is hand-written: generate only the libraries' R classes
def gen = new File(target, 'android/gen')
gen.mkdirs()
run(aapt + ['-J', gen, '--custom-package', packages[0], '--extra-packages', packages.drop(1).join(':')])
project.addCompileSourceRoot(gen.path)
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$apk
android_custom_package=com.tellazo.mobile
"""
