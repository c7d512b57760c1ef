#!/usr/bin/env bash
# Runs Maven on the project: on a clean tree it first unpacks the AARs (pom.xml, profile "aars").
set -euo pipefail
cd "$(dirname "$0")/.."
[ -f target/aar/material/classes.jar ] || mvn -q -B initialize
exec mvn -B "$@"
