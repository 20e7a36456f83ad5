#!/usr/bin/env python3
"""Rewrites the generated AndroidX block of pom.xml from tools/android-seeds.txt (tools/android_closure.py)."""
import os, re, subprocess, sys
os.chdir(os.path.join(os.path.dirname(__file__), '..'))
deps = subprocess.run([sys.executable, 'tools/android_closure.py', 'tools/android-seeds.txt'], check=True,
                      capture_output=True, text=True).stdout.rstrip('\n')
pom = open('pom.xml').read()
a = pom.index('flat list made by tools/android_closure.py')
a = pom.index('\n', a) + 1
b = pom.index('    <!-- ===== end of generated list ===== -->')
open('pom.xml', 'w').write(pom[:a] + deps + '\n' + pom[b:])
