#!/usr/bin/env python3
"""Compute a flat, Gradle-like ("highest version wins") dependency closure for Android
libraries published as AARs, and print Maven <dependency> entries for it (paste them into the
pom between the "generated list" markers).

Why: Google's POMs mix <type>aar</type> and untyped (=jar) references to AAR-only artifacts
(e.g. ui-android -> emoji2) and use hard ranges like [1.7.7]; plain Maven transitive resolution
then fails (missing .jar, "Could not resolve version conflict" between ranges). This script walks
the POMs itself and emits every artifact explicitly (AARs with <type>aar</type>), each with a
wildcard exclusion, so Maven never walks those POMs.
 - Gradle dependency constraints, which Gradle writes into a POM's <dependencyManagement>, raise
   the versions of modules already in the graph (without them androidx.collection:collection:1.2.0
   shadows collection-jvm:1.4.4 -> NoSuchMethodError at run time).
 - Kotlin-multiplatform root artifacts (e.g. androidx.compose.ui:ui, a jar of .knm metadata only)
   are walked but not emitted: their -android / -jvm artifact is.
 - Output order: dependents before their dependencies (tools/android.groovy uses pom order as
   resource overlay priority).

Usage: M2_REPO=~/.m2/repository android_closure.py seeds.txt > deps.xml
seeds.txt: one G:A:V[:test] per line; a seed pins that exact version; ":test" marks a test root
(whatever is reachable only from test roots gets <scope>test</scope>).
Artifacts outside WALK_PREFIXES are not emitted; they are listed on stderr as "leaves" to declare
yourself (Maven resolves their own transitive jars normally). Needs mvn on PATH (fetches POMs).
"""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
WALK_PREFIXES = ("androidx.", "com.google.android.material", "com.google.android.gms", "com.braintreepayments")
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit(): out.append((1, int(p), ""))
        else:
            q = {"alpha": -4, "beta": -3, "rc": -2}.get(re.sub(r"\d+", "", p.lower()), -1)
            out.append((0, q, p))
    return out

def pom_path(g, a, v):
    return os.path.join(M2, *g.split("."), a, v, f"{a}-{v}.pom")

def fetch_poms(gavs):
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs: return
    deps = "".join(
        f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>"
        f"<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>"
        f"</exclusion></exclusions></dependency>" for g, a, v in gavs)
    d = tempfile.mkdtemp()
    with open(os.path.join(d, "pom.xml"), "w") as f:
        f.write(f"""<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>
<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version><packaging>pom</packaging>
<dependencies>{deps}</dependencies></project>""")
    subprocess.run(["mvn", "-q", "-B", "-Dmaven.repo.local=" + M2, "-f", os.path.join(d, "pom.xml"),
                    "-fae", "dependency:resolve", "-DexcludeTransitive=true"],
                   stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def text(el, tag, default=None):
    x = el.find(NS + tag)
    return x.text.strip() if x is not None and x.text else default

def parse(g, a, v):
    root = ET.parse(pom_path(g, a, v)).getroot()
    props = {"project.version": v, "version": v, "project.groupId": g}
    pe = root.find(NS + "properties")
    if pe is not None:
        for p in pe: props[p.tag.replace(NS, "")] = (p.text or "").strip()
    def interp(s):
        return re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s) if s else s
    packaging = text(root, "packaging", "jar")
    # Gradle writes its dependency constraints into the POM's dependencyManagement
    cons = []
    dm = root.find(NS + "dependencyManagement")
    if dm is not None and dm.find(NS + "dependencies") is not None:
        for d in dm.find(NS + "dependencies"):
            cv = interp(text(d, "version", ""))
            m = re.fullmatch(r"\[([^,\]]+)(?:,\1)?\]", cv or "")
            if m: cv = m.group(1)
            if cv and text(d, "scope") != "import":
                cons.append((interp(text(d, "groupId")), interp(text(d, "artifactId")), cv))
    deps = []
    de = root.find(NS + "dependencies")
    for d in (de if de is not None else []):
        scope = text(d, "scope", "compile")
        if scope in ("test", "provided", "system") or text(d, "optional") == "true": continue
        dv = interp(text(d, "version", ""))
        m = re.fullmatch(r"\[([^,\]]+)(?:,\1)?\]", dv or "")
        if m: dv = m.group(1)
        deps.append((interp(text(d, "groupId")), interp(text(d, "artifactId")), dv,
                     text(d, "type", "jar"), text(d, "classifier"), scope))
    return packaging, deps, cons

def main():
    pins, test_roots = {}, set()
    for line in open(sys.argv[1]):
        line = line.split("#")[0].strip()
        if line:
            f = line.split(":")
            pins[(f[0], f[1])] = f[2]
            if len(f) > 3 and f[3] == "test": test_roots.add((f[0], f[1]))
    best = dict(pins)            # (g,a) -> version
    info = {}                    # (g,a,v) -> (packaging, deps)
    missing = []
    constraint = {}
    while True:
        todo = [(g, a, v) for (g, a), v in best.items()
                if g.startswith(WALK_PREFIXES) and (g, a, v) not in info]
        if not todo: break
        fetch_poms(todo)
        for g, a, v in todo:
            if not os.path.exists(pom_path(g, a, v)):
                missing.append(f"{g}:{a}:{v}"); info[(g, a, v)] = ("missing", [], []); continue
            info[(g, a, v)] = parse(g, a, v)
            for dg, da, dv, dt, dc, ds in info[(g, a, v)][1]:
                if not dv: continue
                k = (dg, da)
                if k in pins: continue
                if k not in best or vkey(dv) > vkey(best[k]): best[k] = dv
            for cg, ca, cv in info[(g, a, v)][2]:
                k = (cg, ca)
                if k not in constraint or vkey(cv) > vkey(constraint[k]): constraint[k] = cv
        # constraints raise the version of modules that are in the graph anyway
        for k, cv in constraint.items():
            if k in best and k not in pins and vkey(cv) > vkey(best[k]): best[k] = cv
    # KMP root artifacts (e.g. androidx.compose.ui:ui) only redirect to ...-android/-jvm
    roots = set()
    for (g, a, v), (pk, deps, _c) in info.items():
        if any(dg == g and da in (a + "-android", a + "-jvm") for dg, da, *_ in deps):
            roots.add((g, a))
    def children(k):
        key = (k[0], k[1], best[k])
        if key not in info: return []
        return [(dg, da) for dg, da, dv, *_ in info[key][1] if dv and (dg, da) in best]
    def closure(starts):
        seen, stack = set(), list(starts)
        while stack:
            k = stack.pop()
            if k in seen: continue
            seen.add(k); stack.extend(children(k))
        return seen
    main_reach = closure([k for k in pins if k not in test_roots])
    reach = main_reach | closure(test_roots)
    # order: dependents before their dependencies (resource overlay priority), then by name
    order, state = [], {}
    def visit(k):
        if state.get(k) == 2: return
        if state.get(k) == 1: return  # cycle: ignore
        state[k] = 1
        for c in sorted(children(k)): visit(c)
        state[k] = 2; order.append(k)
    for k in sorted(reach): visit(k)
    order.reverse()
    out, leaves = [], []
    for (g, a) in order:
        v = best[(g, a)]
        if (g, a) in roots: continue
        if f"{g}:{a}:{v}" in missing: continue
        walked = (g, a, v) in info
        if not walked:
            leaves.append(f"{g}:{a}:{v}"); continue
        typ = "<type>aar</type>" if info[(g, a, v)][0] == "aar" else ""
        scope = "" if (g, a) in main_reach else "<scope>test</scope>"
        out.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{typ}{scope}"
                   "<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    print("\n".join(out))
    if missing: print("POM not served (left out): " + " ".join(missing), file=sys.stderr)
    print(f"<!-- {len(out)} entries; {sum('aar' in o for o in out)} AARs; leaves (declare yourself, Maven resolves them): "
          + " ".join(sorted(leaves)) + " -->", file=sys.stderr)

main()
