#!/usr/bin/env bash
# Recomputes the compiler plugin's exclude list in pom.xml: compiles every file of
# src/main/java with javac (R and stubs/sdk beside them), drops the files that have
# errors, and repeats until the rest compiles. Prints what it left out, with the first
# error of each file, to target/excludes-errors.txt.
#   build/excludes.sh            (run after `mvn generate-sources`)
set -euo pipefail
cd "$(dirname "$0")/.."
t=target/excludes; rm -rf "$t"; mkdir -p "$t/out" "$t/empty"
mvn -B -q dependency:build-classpath -Dmdep.outputFile="$t/cp.txt" >/dev/null
cp="target/classes:$(tr ':' '\n' < "$t/cp.txt" | grep -v '\.aar$' | paste -sd:)"
find src/main/java -name '*.java' | sort > "$t/all.txt"
: > "$t/excluded.txt"; : > target/excludes-errors.txt
extra=$( { find target/generated-sources/r stubs/sdk -name '*.java' 2>/dev/null || true; } )
while :; do
  grep -vxF -f "$t/excluded.txt" "$t/all.txt" > "$t/in.txt" || true
  if javac -nowarn -proc:none -encoding UTF-8 -Xmaxerrs 100000 -sourcepath "$t/empty" -cp "$cp" \
       -d "$t/out" @"$t/in.txt" $extra > "$t/log.txt" 2>&1; then break; fi
  grep -oE '^[^ :]+\.java:[0-9]+: error: .*' "$t/log.txt" | sort -t: -k1,1 -u >> target/excludes-errors.txt || true
  bad=$(grep -oP '^[^ :]+\.java(?=:[0-9]+: error)' "$t/log.txt" | sort -u || true)
  outside=$(echo "$bad" | grep -v '^src/main/java/' | grep . || true)
  [ -z "$outside" ] || { echo "errors outside src/main/java:"; grep -F "$outside" "$t/log.txt" | head -20; exit 1; }
  [ -n "$bad" ] || { tail -20 "$t/log.txt"; exit 1; }
  echo "$bad" >> "$t/excluded.txt"
  echo "excluded $(wc -l < "$t/excluded.txt") of $(wc -l < "$t/all.txt")"
done
sort -o "$t/excluded.txt" "$t/excluded.txt"
python3 - "$t/excluded.txt" <<'PY'
import re, sys
names = [l.strip()[len("src/main/java/"):] for l in open(sys.argv[1]) if l.strip()]
pom = open("pom.xml").read()
body = "".join(f"            <exclude>{n}</exclude>\n" for n in names)
pom = re.sub(r"(<!-- EXCLUDES -->\n).*?(          </excludes>)", lambda m: m.group(1) + body + m.group(2), pom, flags=re.S)
open("pom.xml", "w").write(pom)
PY
echo "pom.xml: $(wc -l < "$t/excluded.txt") files excluded"
