#!/usr/bin/env python3
"""Writes the layouts that com.mibevo.neomobile.DataBinderMapperImpl maps, from the binding
classes in app/binding: the root carries the mapper's tag layout[-variant]/<name>_0, each view that
the class finds by a binding_N tag carries that tag, each view in sViewsWithIds carries its id,
each in the class that the constructor casts it to. Run from the project root; rerun after a
binding class changes (it overwrites only the mapped layouts)."""
import os, re, sys

SRC = 'src/main/java'
RES = 'src/main/res'
mapper = open(f'{SRC}/com/mibevo/neomobile/DataBinderMapperImpl.java').read()
pairs = re.findall(r'"(layout[^/"]*)/([a-z0-9_]+)_0"\.equals\(tag\)\)\s*\{\s*return new (\w+)\(', mapper)

FRAMEWORK = {'View': 'View', 'ViewGroup': 'FrameLayout', 'ViewStub': 'ViewStub', 'SurfaceView': 'SurfaceView',
             'TextureView': 'TextureView'}

def imports_of(text):
    m = {}
    for full in re.findall(r'^import\s+([\w.]+);', text, re.M):
        m[full.rsplit('.', 1)[1]] = full
    return m

def class_file(name):
    p = f'{SRC}/app/binding/{name}.java'
    return p if os.path.exists(p) else None

def xml_name(simple, imports):
    full = imports.get(simple)
    if full is None:
        if simple in FRAMEWORK:
            return FRAMEWORK[simple]
        return simple  # android.widget.* (or same package: flagged below)
    if full.startswith('android.widget.') or full.startswith('android.view.'):
        return simple if full.startswith('android.widget.') or simple in FRAMEWORK else full
    return full

def parse(cls):
    path = class_file(cls)
    if not path:
        return None
    text = open(path).read()
    imports = imports_of(text)
    n = re.search(r'mapBindings\(\s*[\w$]+\s*,\s*\w+\s*,\s*(\d+)\s*,\s*(\w+)\s*,\s*([\w.]+)\s*\)', text)
    if not n:
        n = re.search(r'ViewDataBinding\.r\(\s*\w+\s*,\s*\w+\s*,\s*(\d+)\s*,\s*(\w+)\s*,\s*(\w+)\s*\)', text)
    if not n:
        sup = re.search(r'class \w+ extends (\w+)', text)
        if sup and class_file(sup.group(1)):
            info = parse(sup.group(1))
            if isinstance(info, dict):
                info['cls'] = cls
            return info
        return ('ERR', cls, 'no mapBindings')
    count = int(n.group(1))
    ids = {int(i): name for name, i in re.findall(r'\w\.put\(\s*[\w.]*?R\.id\.(\w+)\s*,\s*(\d+)\s*\)', text)}
    casts = {}
    for typ, i in re.findall(r'\(\s*([\w.]+)\s*\)\s*\w+\[(\d+)\]', text):
        casts.setdefault(int(i), typ.rsplit('.', 1)[-1] if typ.startswith('android.') else typ)
    includes = {}
    inc = re.search(r'String\[\]\s*\w+\s*=\s*new String\[\]\s*\{([^}]*)\};\s*int\[\]\s*\w+\s*=\s*new int\[\]\s*\{([^}]*)\}', text)
    if inc:
        for name, idx in zip(re.findall(r'"(\w+)"', inc.group(1)), inc.group(2).split(',')):
            includes[int(idx.strip())] = name
    return dict(cls=cls, count=count, ids=ids, casts=casts, imports=imports, includes=includes,
                names=slot_names(text))


def split_args(s):
    out, depth, cur = [], 0, ''
    for ch in s:
        if ch in '([{<':
            depth += 1
        if ch in ')]}>':
            depth -= 1
        if ch == ',' and depth == 0:
            out.append(cur.strip())
            cur = ''
        else:
            cur += ch
    if cur.strip():
        out.append(cur.strip())
    return out


def call_args(text, start):
    depth = 0
    for i in range(start, len(text)):
        if text[i] == '(':
            depth += 1
        elif text[i] == ')':
            depth -= 1
            if depth == 0:
                return text[start + 1:i]
    return ''


def slot_names(text):
    """Slot index -> the name of the base field (or constructor parameter) it is passed as."""
    sup = re.search(r'class \w+\s+extends\s+(\w+)', text)
    m = re.search(r'\bsuper\s*\(', text)
    base = sup and class_file(sup.group(1)) and open(class_file(sup.group(1))).read()
    if not (m and base):
        return {}
    bm = re.search(r'public ' + sup.group(1) + r'\s*\(', base)
    if not bm:
        return {}
    params = [p.split()[-1] for p in split_args(call_args(base, bm.end() - 1))][3:]
    fields = {param: field for field, param in re.findall(r'this\.(\w+)\s*=\s*(\w+)\s*;', base)}
    names = {}
    for param, arg in zip(params, split_args(call_args(text, m.end() - 1))[3:]):
        a = re.search(r'\w+\[(\d+)\]', arg)
        if a:
            names[int(a.group(1))] = fields.get(param, param)
    return names


BUTTONS = ('Button', 'AppCompatButton', 'MaterialButton')
labels = {}


def button_label(name):
    words = [w.lower() for part in name.split('_') for w in re.findall(r'[A-Z]?[a-z]+|[A-Z]+(?![a-z])|[0-9]+', part)]
    words = [w for w in words if w not in ('button', 'btn', 'view', 'app', 'compat', 'material') and not w.isdigit()]
    if not words:
        words = ['ok']
    key = 'binding_button_' + '_'.join(words)
    labels[key] = ' '.join(words).capitalize()
    return '@string/' + key

def view_xml(typ, imports, attrs, indent):
    return f'{indent}<{xml_name(typ, imports)}\n{indent}    ' + f'\n{indent}    '.join(attrs) + ' />\n'

def layout(folder, name, info):
    imp = info['imports']
    casts = info['casts']
    root_t = casts.get(0, 'LinearLayout')
    root_x = xml_name(root_t, imp)
    wrap = lambda: None
    body = []
    inner = []
    for i in range(1, info['count']):
        if i in info['includes']:
            body.append(f'    <include layout="@layout/{info["includes"][i]}" />\n')
            continue
        if i not in casts:
            continue
        attrs = ['android:layout_width="match_parent"', 'android:layout_height="wrap_content"']
        if i in info['ids']:
            attrs.insert(0, f'android:id="@+id/{info["ids"][i]}"')
        else:
            attrs.insert(0, f'android:tag="binding_{i}"')
        if casts[i].rsplit('.', 1)[-1] in BUTTONS:
            attrs.append('android:text="' + button_label(info['ids'].get(i) or info['names'].get(i) or 'ok') + '"')
        inner.append((casts[i], attrs))
    root_id = ''
    if 0 in info['ids']:
        root_id = f'\n    android:id="@+id/{info["ids"][0]}"'
    root_h = 'match_parent' if name.startswith('f_') else 'wrap_content'
    ns = ' xmlns:android="http://schemas.android.com/apk/res/android"'
    out = ['<?xml version="1.0" encoding="utf-8"?>\n',
           f'<!-- {info["cls"]}: views found by tag or id; written by build/binding/layouts.py -->\n',
           f'<{root_x}{ns}\n    android:layout_width="match_parent"\n    android:layout_height="{root_h}"{root_id}\n    android:tag="{folder}/{name}_0"']
    if inner or body:
        out.append('>\n')
        out.extend(body)
        if inner:
            out.append('    <LinearLayout\n        android:layout_width="match_parent"\n        android:layout_height="wrap_content"\n        android:orientation="vertical">\n')
            for t, a in inner:
                out.append(view_xml(t, imp, a, '        '))
            out.append('    </LinearLayout>\n')
        out.append(f'</{root_x}>\n')
    else:
        out.append(' />\n')
    return ''.join(out)

errors = 0
for folder, name, cls in pairs:
    info = parse(cls)
    if info is None or isinstance(info, tuple):
        print('skip', folder, name, cls, info, file=sys.stderr)
        errors += 1
        continue
    d = f'{RES}/{folder}'
    os.makedirs(d, exist_ok=True)
    target = f'{d}/{name}.xml'
    # A layout finished by hand (its header comment changed) is left as it is.
    if os.path.exists(target) and 'written by build/binding/layouts.py -->' not in open(target).read():
        for key in re.findall(r'@string/(binding_button_\w+)', open(target).read()):
            labels[key] = key[len('binding_button_'):].replace('_', ' ').capitalize()
        continue
    open(target, 'w').write(layout(folder, name, info))
with open(f'{RES}/values/strings_binding_buttons.xml', 'w') as out:
    out.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Words on the buttons of the mapped layouts (their texts are not bound); written by build/binding/layouts.py -->\n<resources>\n')
    for key in sorted(labels):
        out.write(f'    <string name="{key}">{labels[key]}</string>\n')
    out.write('</resources>\n')
print(len(pairs), 'layouts,', errors, 'skipped,', len(labels), 'button words', file=sys.stderr)
