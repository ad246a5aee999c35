#!/usr/bin/env python3
"""Writes src/main/res/values/ids.xml and public.xml: every resource that res/ defines, pinned to its
value in com/evvitix/citytest/R.java, so that aapt gives the ids the code was compiled with."""
import os, re
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
res = os.path.join(root, "src/main/res")
rjava = open(os.path.join(root, "src/main/java/com/evvitix/citytest/R.java"), encoding="utf-8").read()
ids = {}
for m in re.finditer(r"class (\w+) \{(.*?)\n    \}", rjava, re.S):
    for n, v in re.findall(r"int (\w+) = (\d+);", m.group(2)):
        ids[(m.group(1), n)] = int(v)
defined, newids = set(), set()
for d in sorted(os.listdir(res)):
    kind = d.split("-")[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        text = open(os.path.join(res, d, f), encoding="utf-8").read() if f.endswith(".xml") else ""
        if kind != "values":
            defined.add((kind, f.split(".")[0]))
        elif f not in ("public.xml", "ids.xml"):
            for t, n in re.findall(r"<(string-array|integer-array|array|string|color|dimen|style|integer|bool|declare-styleable|item type=\"\w+\")\s+name=\"([\w.]+)\"", text):
                t = {"string-array": "array", "integer-array": "array", "declare-styleable": "styleable"}.get(t, t)
                t = re.sub(r'item type="(\w+)"', r"\1", t)
                if t != "styleable":
                    defined.add((t, n))
        if kind in ("layout", "menu"):
            newids.update(re.findall(r'@\+id/(\w+)', text))
defined.update(("id", n) for n in newids)
with open(os.path.join(res, "values/ids.xml"), "w") as out:
    out.write("<resources>\n" + "".join('<item type="id" name="%s"/>\n' % n for n in sorted(newids)) + "</resources>\n")
with open(os.path.join(res, "values/public.xml"), "w") as out:
    out.write("<resources>\n")
    for t, n in sorted(defined):
        key = (t, n.replace(".", "_"))
        if key not in ids:
            raise SystemExit("not in R.java: %s/%s" % (t, n))
        out.write('<public type="%s" name="%s" id="0x%08x"/>\n' % (t, n, ids[key]))
    out.write("</resources>\n")
