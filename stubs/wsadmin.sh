#!/bin/sh
# Stand-in for the host's wsadmin: prints its arguments and the lines of the script given with -f, exits 0.
echo "wsadmin $*"
while [ $# -gt 0 ]; do
  if [ "$1" = "-f" ]; then cat "$2"; fi
  shift
done
exit 0
