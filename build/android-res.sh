#!/usr/bin/env bash
# Run by exec-maven-plugin in generate-sources (see pom.xml):
#   android-res.sh <basedir> <build-dir> <aapt> <framework-res.apk> <extra-packages>
# 1. Unzips each AAR that maven-dependency-plugin copied to target/aar/{main,test}
#    and extracts its classes.jar (+ libs/*.jar): main -> target/classes,
#    test -> target/test-classes (Maven itself puts no AAR on a class path).
# 2. Runs aapt once over src/main/res plus every main AAR's res/: R.java for the
#    app package, the extra packages and each AAR's package (same ids in all)
#    -> target/generated-sources/r, and the resources apk
#    -> target/android/resources.ap_ (read by Robolectric via test_config.properties).
set -euo pipefail
base=$1; out=$2; aapt=$3; fw=$4; extra=$5

command -v "$aapt" >/dev/null || { echo "android-res.sh: '$aapt' not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$fw" ] || { echo "android-res.sh: $fw not found: apt-get install -y android-framework-res" >&2; exit 1; }

unjar() { # <zip> <dir>
  mkdir -p "$2"
  (cd "$2" && jar xf "$1")
  rm -f "$2/META-INF/MANIFEST.MF"
}

res_args=(-S "$base/src/main/res")
pkgs=$extra
for kind in main test; do
  dest=$out/classes; [ "$kind" = test ] && dest=$out/test-classes
  for aar in "$out/aar/$kind"/*.aar; do
    [ -f "$aar" ] || continue
    d=${aar%.aar}
    if [ ! -f "$d/.done" ] || [ "$aar" -nt "$d/.done" ] || [ ! -d "$dest" ]; then
      rm -rf "$d"; unjar "$aar" "$d"
      [ -f "$d/classes.jar" ] && unjar "$d/classes.jar" "$dest"
      for j in "$d"/libs/*.jar; do [ -f "$j" ] && unjar "$j" "$dest"; done
      touch "$d/.done"
    fi
    if [ "$kind" = main ]; then
      [ -d "$d/res" ] && res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
      case ":$pkgs:" in *":$p:"*) ;; *) [ -n "$p" ] && pkgs="$pkgs:$p" ;; esac
    fi
  done
done

gen=$out/generated-sources/r; tmp=$out/android/r-tmp
rm -rf "$tmp"; mkdir -p "$gen" "$tmp" "$out/android"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
"$aapt" package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" "${assets[@]}" \
  -I "$fw" --extra-packages "$pkgs" \
  -J "$tmp" -F "$out/android/resources.ap_"
# copy R.java files only when changed, so javac's stale check can skip recompiling
(cd "$tmp" && find . -name '*.java') | while read -r f; do
  cmp -s "$tmp/$f" "$gen/$f" || { mkdir -p "$(dirname "$gen/$f")"; cp "$tmp/$f" "$gen/$f"; }
done
echo "android-res.sh: R for ${pkgs//:/ }"
