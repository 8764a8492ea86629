#!/usr/bin/env python3
"""Build step run by Maven (generate-sources): joins the AAR libraries to the build.

- each AAR's classes.jar and libs/*.jar go to target/classes (androidx.test's monitor, a test library,
  to target/aar-test-classes);
- each AAR's res/ is copied and fixed for Debian's aapt 1 (it reads API 29's framework-res.apk);
- aapt builds the app's resources with the libraries' into target/resources.ap_ and writes R for the app
  and every library package, which javac compiles into target/classes;
- Robolectric finds the compiled resources through com/android/tools/test_config.properties.
"""
import glob, io, os, re, shutil, subprocess, sys, zipfile

BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.join(BASE, 'target')
AARS = os.path.join(TARGET, 'aar')
CLASSES = os.path.join(TARGET, 'classes')
TEST_LIB_CLASSES = os.path.join(TARGET, 'aar-test-classes')
LIBRES = os.path.join(TARGET, 'aapt', 'libres')
GEN = os.path.join(TARGET, 'generated-sources', 'r')
APK = os.path.join(TARGET, 'resources.ap_')
MANIFEST = os.path.join(BASE, 'src', 'main', 'AndroidManifest.xml')
APP_RES = os.path.join(BASE, 'src', 'main', 'res')
ASSETS = os.path.join(BASE, 'src', 'main', 'assets')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'
TEST_ONLY = ('monitor-',)


def newest(paths):
    t = 0
    for p in paths:
        if not os.path.exists(p):
            continue
        for root, _, files in os.walk(p) if os.path.isdir(p) else [(os.path.dirname(p), None, [os.path.basename(p)])]:
            for f in files:
                t = max(t, os.path.getmtime(os.path.join(root, f)))
    return t


def unpack_classes(aar, zf):
    dest = TEST_LIB_CLASSES if os.path.basename(aar).startswith(TEST_ONLY) else CLASSES
    os.makedirs(dest, exist_ok=True)
    for name in zf.namelist():
        if name == 'classes.jar' or (name.startswith('libs/') and name.endswith('.jar')):
            with zf.open(name) as inner:
                data = inner.read()
            with zipfile.ZipFile(io.BytesIO(data)) as jar:
                for entry in jar.namelist():
                    if entry.endswith('.class'):
                        jar.extract(entry, dest)


def fix_values(text, in_layout):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<macro\b.*?</macro>', '', text, flags=re.S)
    text = re.sub(r'<attr name="android:lStar"\s*/>', '<attr name="android_lStar" format="float"/>', text)
    text = re.sub(r'\s+android:lStar="[^"]*"', '', text)
    text = re.sub(r'<item name="android:lStar">[^<]*</item>', '', text)
    text = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
    if in_layout:
        text = text.replace('"@id/', '"@+id/')

    def styleable(m):
        m2 = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r'\1', m.group(0))
        return re.sub(r'<attr\s+format="[^"]*"\s+(name="android:[^"]+")', r'<attr \1', m2)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    return text


def api_level(folder):
    m = re.search(r'-v(\d+)(?:-|$)', folder)
    return int(m.group(1)) if m else 0


def copy_res(aar, zf):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(LIBRES, name)
    names = [n for n in zf.namelist() if n.startswith('res/') and not n.endswith('/')]
    if not names:
        return None
    for n in names:
        folder = n.split('/')[1]
        if api_level(folder) >= 30:
            continue
        out = os.path.join(dest, n[4:])
        os.makedirs(os.path.dirname(out), exist_ok=True)
        data = zf.read(n)
        if n.endswith('.xml'):
            data = fix_values(data.decode('utf-8'), folder.startswith('layout')).encode('utf-8')
        with open(out, 'wb') as f:
            f.write(data)
    manifest = zf.read('AndroidManifest.xml').decode('utf-8')
    return dest, re.search(r'package="([^"]+)"', manifest).group(1)


def main():
    aars = sorted(glob.glob(os.path.join(AARS, '*.aar')))
    stamp = os.path.join(TARGET, 'resources.stamp')
    inputs = aars + [APP_RES, ASSETS, MANIFEST, __file__]
    if os.path.exists(stamp) and os.path.exists(APK) and os.path.getmtime(stamp) >= newest(inputs):
        return 0
    shutil.rmtree(os.path.join(TARGET, 'aapt'), ignore_errors=True)
    shutil.rmtree(GEN, ignore_errors=True)
    libs = []
    for aar in aars:
        with zipfile.ZipFile(aar) as zf:
            unpack_classes(aar, zf)
            if not os.path.basename(aar).startswith(TEST_ONLY):
                res = copy_res(aar, zf)
                if res:
                    libs.append(res)
    os.makedirs(GEN, exist_ok=True)
    packages = sorted({p for _, p in libs if p != 'de.zenrotec.dreamepg'})
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-version-vectors',
           '--extra-packages', ':'.join(packages), '-M', MANIFEST, '-S', APP_RES]
    for d, _ in libs:
        cmd += ['-S', d]
    if os.path.isdir(ASSETS):
        cmd += ['-A', ASSETS]
    cmd += ['-I', FRAMEWORK, '-J', GEN, '-F', APK]
    r = subprocess.run(cmd)
    if r.returncode:
        return r.returncode
    sources = glob.glob(os.path.join(GEN, '**', 'R.java'), recursive=True)
    javac = os.path.join(os.environ['JAVA_HOME'], 'bin', 'javac') if os.environ.get('JAVA_HOME') else 'javac'
    r = subprocess.run([javac, '-nowarn', '--release', '17', '-d', CLASSES] + sources)
    if r.returncode:
        return r.returncode
    props = os.path.join(TARGET, 'test-classes', 'com', 'android', 'tools', 'test_config.properties')
    os.makedirs(os.path.dirname(props), exist_ok=True)
    with open(props, 'w') as f:
        f.write('android_merged_manifest=%s\n' % MANIFEST)
        f.write('android_resource_apk=%s\n' % APK)
        f.write('android_merged_assets=%s\n' % ASSETS)
        f.write('android_custom_package=de.zenrotec.dreamepg\n')
    open(stamp, 'w').close()
    return 0


if __name__ == '__main__':
    sys.exit(main())
