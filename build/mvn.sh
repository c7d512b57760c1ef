#!/usr/bin/env bash
# Runs Maven on the project: on a clean tree (or one that lacks an AAR) it first unpacks the AARs (pom.xml, profile "aars").
set -euo pipefail
cd "$(dirname "$0")/.."
# An AAR added to build/aars.txt since the last unpack: unpack again, with the profile that needs them off.
for a in $(grep -v '^#' build/aars.txt | cut -d: -f2); do
  [ -f target/aar/$a/classes.jar ] || { mvn -q -B -P '!aars' initialize; break; }
done
exec mvn -B "$@"
