#!/usr/bin/env bash
# Unpacks the library AARs that Maven copied to target/aars and target/test-aars, then builds the R
# classes and the resource APK (target/resources.ap_) with Debian's aapt.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/aar-res $T/generated-sources/r
mkdir -p $T/aar $T/aar-res $T/classes $T/test-aar-classes $T/generated-sources/r

unpack() { # $1 = aar, $2 = unpack dir, $3 = classes dir, $4.. = classes.jar entries to leave out
    local aar=$1 d=$2/$(basename "$1" .aar) out=$3; shift 3
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        if [ -f "$j" ]; then unzip -qo "$j" -d "$out" -x 'META-INF/*' "$@" >/dev/null 2>&1 || [ $? = 11 ]; fi
    done
    return 0
}
for f in $T/aars/*.aar; do case $(basename $f) in androidx.*) ;; *) unpack $f $T/aar $T/classes;; esac; done
# classes that support-compat and androidx.core both hold: android.support.* stays from the support AAR
for f in $T/aars/androidx.*.aar; do unpack $f $T/aar $T/classes 'android/support/*'; done
for f in $T/test-aars/*.aar; do unpack $f $T/test-aars $T/test-aar-classes; done

# aapt v1 refuses attrs that the androidx AARs declare again with their own format
python3 - <<'PY'
import glob, os, xml.etree.ElementTree as ET
aars = sorted(glob.glob('target/aar/*'))
seen = set()
for d in aars:
    if os.path.basename(d).startswith('androidx.'): continue
    for f in glob.glob(d + '/res/values*/*.xml'):
        for a in ET.parse(f).getroot().iter('attr'):
            seen.add(a.get('name'))
for d in aars:
    if not os.path.basename(d).startswith('androidx.') or not os.path.isdir(d + '/res'): continue
    out = 'target/aar-res/' + os.path.basename(d)
    os.system('cp -r %s/res %s' % (d, out))
    for f in glob.glob(out + '/values*/*.xml'):
        tree = ET.parse(f); root = tree.getroot()
        for a in [a for a in root.findall('attr') if a.get('name') in seen]:
            root.remove(a)
        for s in root.findall('declare-styleable'):
            for a in s.findall('attr'):
                if a.get('name') in seen:
                    a.attrib = {'name': a.get('name')}; a[:] = []; a.text = None
        tree.write(f, encoding='utf-8', xml_declaration=True)
PY

RES="-S src/main/res"
for d in $T/aar/*/; do case $(basename $d) in androidx.*) ;; *) [ -d $d/res ] && RES="$RES -S $d/res";; esac; done
for d in $T/aar-res/*/; do RES="$RES -S $d"; done
PKGS=com.easebuzz.payment.kit
for d in $T/aar/*/; do
    [ -s $d/R.txt ] && PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml $RES -I $FW \
    -J $T/generated-sources/r -F $T/resources.ap_ --extra-packages "$PKGS"
# the R sources carry large javadoc comments: drop them to keep compiling fast
find $T/generated-sources/r -name R.java -exec perl -0pi -e 's#/\*.*?\*/##gs; s#\n\s*\n#\n#g' {} +
