#!/usr/bin/env python3
"""Usage: python3 tools/fixpoint.py [--keep] [ROOT]  (default: current directory)
Resets compile-excludes.txt to its header (comment lines and the R$ pattern), then builds
(`mvn -o test-compile -Dkapt.phase=none`) and excludes every file (main or test) the compilers
name in an error,
round after round, until the build passes. The result is the largest set of first-commit files
that compile now. The last build log is ROOT/target/fixpoint-last.log."""
import re, subprocess, sys, os
args=[a for a in sys.argv[1:] if not a.startswith('--')]
ROOT=os.path.abspath(args[0] if args else '.')
EXC=os.path.join(ROOT,'compile-excludes.txt')
lines=open(EXC).read().splitlines()
head=[l for l in lines if l.startswith('#') or 'R$*' in l]
keep='--keep' in sys.argv  # start from the current list instead of the header
excluded=set(l.replace('?','$') for l in lines if keep and l and l not in head)
open(EXC,'w').write('\n'.join(head+sorted(b.replace('$','?') for b in excluded))+'\n')
for it in range(60):
    # classes of files excluded in an earlier round must not stay behind (AarPrep unpacks the AARs again)
    subprocess.run(['rm','-rf']+[os.path.join(ROOT,'target',d) for d in ('classes','test-classes','included-src','included-test-src')])
    r=subprocess.run(['mvn','-B','-o','test-compile','-Dkapt.phase=none'],cwd=ROOT,capture_output=True,text=True)
    out=r.stdout
    os.makedirs(os.path.join(ROOT,'target'),exist_ok=True)
    open(os.path.join(ROOT,'target/fixpoint-last.log'),'w').write(out)
    if r.returncode==0:
        break
    src=re.escape(ROOT+'/target/')+r'included-(?:test-)?src/'
    bad=set(re.findall(r'\[ERROR\] file://'+src+r'(\S+?\.kt):\d+:\d+',out))
    bad|=set(re.findall(r'File being compiled: '+src+r'(\S+?\.kt)',out))
    if not bad:
        bad=set(re.findall(r'\[ERROR\] '+src+r'(\S+?\.java):\[\d+',out))
    if not bad:
        print('build fails but names no source file: see target/fixpoint-last.log'); sys.exit(1)
    excluded|=bad
    lines=head+sorted(b.replace('$','?') for b in excluded)
    open(EXC,'w').write('\n'.join(lines)+'\n')
    print(f'round {it}: {len(bad)} more excluded', flush=True)
total=sum(1 for d,_,fs in os.walk(os.path.join(ROOT,'src/main/java')) for f in fs if f.endswith(('.kt','.java')))
print(f'build passes: {len(excluded)} first-commit files excluded (+ the R$ files), of {total}')
