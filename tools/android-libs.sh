#!/usr/bin/env bash
# Fetches the AARs named in tools/aars.xml and unpacks each into target/aar/<name>, where pom.xml
# finds its classes.jar and tools/aapt.sh its res/. Maven can't unpack an AAR, and resolves the
# class path before any plugin runs, so this runs before the build.
set -euo pipefail
cd "$(dirname "$0")/.."
mvn -B -q -f tools/aars.xml dependency:copy
for f in target/aar-files/*.aar; do
  d=target/aar/$(basename "$f" .aar)
  [ -f "$d/classes.jar" ] && continue
  mkdir -p "$d" && unzip -q -o "$f" -d "$d"
done
