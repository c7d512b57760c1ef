#!/usr/bin/env bash
# Usage: build/exclude-failing.sh [TREE]
# Compiles; every source file with a compile error goes (back) into build/excluded.txt; repeats until the build compiles.
# Typical use: delete the lines of the files you want in from build/excluded.txt, then run this: what still fails goes back.
W="$(cd "${1:-$(dirname "$0")/..}" && pwd)"; cd "$W"; log=/tmp/exclude-failing-$(basename "$W").log
for i in $(seq 1 25); do
  build/mvn.sh -q compile > $log 2>&1 && { echo "compiles (round $i)"; python3 - <<'PY'
p='build/excluded.txt'; L=open(p).read().splitlines()
head=[l for l in L if l.startswith('#')]; body=sorted(set(l for l in L if l and not l.startswith('#')))
open(p,'w').write('\n'.join(head+body)+'\n')
PY
  exit 0; }
  grep -oE '^\[ERROR\] [^ ]*target/src/[^ :]*\.(kt|java)' $log | sed -E 's#.*target/src/##' | sort -u > $log.new
  n=$(wc -l < $log.new)
  echo "round $i: $n files with errors put back: $(head -c 300 $log.new | tr '\n' ' ')"
  if [ "$n" = 0 ]; then echo "errors not in src/main/java (stubs/ or resources?):"; grep -v '^\s*at ' $log | grep -E 'ERROR|error:' | head -20; exit 1; fi
  cat $log.new >> build/excluded.txt
done
