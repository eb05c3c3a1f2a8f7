#!/usr/bin/env python3
"""Print the <dependency> list for a pom from a few Android library coordinates.

Maven cannot follow the dependency graph of Android libraries by itself: the POMs that
Gradle writes leave out <type>aar</type>, so Maven asks for a .jar that does not exist.
This walks the graph like Gradle does (highest requested version wins), using each POM's
<packaging> to tell AARs from jars, and prints every AAR of the graph with <type>aar</type>
and a wildcard exclusion, plus the plain jars the AARs depend on (Maven resolves the jars'
own dependencies normally, so the walk stops at jars).

POMs are read from the local repository; missing ones are fetched with
`mvn dependency:get` (so Maven's own repository settings apply).

Usage: tools/aar_closure.py group:artifact:version [...]   (run from the project dir)
"""
import os, subprocess, sys, xml.etree.ElementTree as ET

REPO = os.environ.get("M2_REPO", os.path.expanduser("~/.m2/repository"))
SKIP = set(os.environ.get("SKIP_GROUPS", "androidx.camera").split(","))
NS = {"m": "http://maven.apache.org/POM/4.0.0"}

def vkey(v):
    return [(0, int(p), "") if p.isdigit() else (1, 0, p) for p in v.replace("-", ".").split(".")]

def text(el, name):
    e = el.find(f"m:{name}", NS)
    return e.text.strip() if e is not None and e.text else None

_cache = {}
def read_pom(g, a, v):
    if (g, a, v) in _cache:
        return _cache[(g, a, v)]
    path = os.path.join(REPO, g.replace(".", "/"), a, v, f"{a}-{v}.pom")
    if not os.path.exists(path):
        subprocess.run(["mvn", "-B", "-q", "dependency:get", "-Dtransitive=false",
                        f"-Dartifact={g}:{a}:{v}:pom"], check=True, stdout=subprocess.DEVNULL)
    root = ET.parse(path).getroot()
    deps = []
    for d in root.findall("m:dependencies/m:dependency", NS):
        if (text(d, "scope") or "compile") not in ("compile", "runtime") or text(d, "optional") == "true":
            continue
        ver = text(d, "version")
        if ver is None or "${" in ver:
            sys.exit(f"{g}:{a}:{v}: cannot handle dependency version {ver!r} of {text(d, 'artifactId')}")
        deps.append((text(d, "groupId"), text(d, "artifactId"), ver.strip("[]")))
    _cache[(g, a, v)] = (text(root, "packaging") or "jar", deps)
    return _cache[(g, a, v)]

def closure(roots):
    chosen = {}
    def offer(g, a, v):
        cur = chosen.get((g, a))
        if cur is None or vkey(v) > vkey(cur):
            chosen[(g, a)] = v
            return True
        return False
    for r in roots:
        offer(*r)
    changed = True
    while changed:  # re-walk until no version changes (highest wins)
        changed = False
        for (g, a), v in list(chosen.items()):
            packaging, deps = read_pom(g, a, v)
            if packaging != "aar":
                continue  # plain jar: Maven resolves its own dependencies
            for dep in deps:
                if dep[0] in SKIP:
                    continue  # unserved, unused parts (PictureSelector's custom camera)
                changed |= offer(*dep)
    return chosen

if __name__ == "__main__":
    roots = [tuple(x.split(":")) for x in sys.argv[1:]]
    for (g, a), v in sorted(closure(roots).items()):
        if read_pom(g, a, v)[0] == "aar":
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
                  f"<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
                  f"</exclusion></exclusions></dependency>")
        else:
            print(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version></dependency>")
