#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, makes R with Debian's aapt and writes the
# config that tells Robolectric where the manifest and the linked resources are.
set -euo pipefail
cd "$(dirname "$0")/../.."
T=target
rm -rf $T/aar-x
mkdir -p $T/aar-x $T/classes $T/test-classes $T/generated-sources/r
res=(-S src/main/res)
assets=()
[ -d src/main/assets ] && assets+=(-A src/main/assets)
packages=com.syrilor.dharshudigibooksalem:com.syrilor.minnalcolourlabsandstudio
for kind in main test; do
    out=$T/classes
    [ $kind = test ] && out=$T/test-classes
    # androidx last: with aapt the first -S wins, and androidx's abc_* layouts must not replace
    # android.support's.
    for aar in $(ls $T/aar/$kind/*.aar 2>/dev/null | grep -v '/androidx\.') $(ls $T/aar/$kind/androidx.*.aar 2>/dev/null); do
        [ -e "$aar" ] || continue
        d=$T/aar-x/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -d $out
        done
        rm -f $out/META-INF/MANIFEST.MF
        [ $kind = test ] && continue
        [ -d "$d/res" ] && res+=(-S "$d/res")
        [ -d "$d/assets" ] && assets+=(-A "$d/assets")
        if [ -s "$d/R.txt" ]; then
            packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
        fi
    done
done
# aapt refuses a second definition of an attr (androidx defines support's again): the first one
# stays, and each later one becomes a plain reference in its declare-styleable, or goes.
python3 - "${res[@]}" <<'PY'
import glob, re, sys
seen = set()
dirs = [d for d in sys.argv[1:] if d != '-S']
for d in dirs:
    for path in sorted(glob.glob(d + '/values*/*.xml')):
        text = open(path, encoding='utf-8').read()
        out, pos = [], 0
        for m in re.finditer(r'<attr\b([^>]*?)(/>|>(.*?)</attr>)', text, re.S):
            name = re.search(r'name="([^"]+)"', m.group(1)).group(1)
            if name.startswith('android:') or not ('format=' in m.group(1) or (m.group(3) or '').strip()):
                continue
            if name not in seen or d == dirs[0]:
                seen.add(name)
                continue
            before = text[:m.start()]
            styleable = before.rfind('<declare-styleable') > before.rfind('</declare-styleable>')
            out += [text[pos:m.start()], '<attr name="%s"/>' % name if styleable else '']
            pos = m.end()
        if out:
            open(path, 'w', encoding='utf-8').write(''.join(out) + text[pos:])
PY
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk "${res[@]}" "${assets[@]}" \
    --extra-packages "$packages" -J $T/generated-sources/r -F $T/app-res.apk
mkdir -p $T/test-classes/com/android/tools
cat > $T/test-classes/com/android/tools/test_config.properties <<CONFIG
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/app-res.apk
android_custom_package=com.syrilor.smartalbum
CONFIG
rm -rf $T/aar/main $T/aar/test
