#!/usr/bin/env python3
"""Writes the UI packages: src/main/fui/<name>.json -> src/main/assets/res/<name>.fui, plus one
placeholder atlas PNG per package with images (src/main/assets/res/<name>_atlas0.png).

    python3 src/main/fui/fui.py            # all packages
    python3 src/main/fui/fui.py main.json  # one
    python3 src/main/fui/fui.py --out src/test/resources src/test/fui/uitest.json  # elsewhere

The envelope is what com.ui.UiPackage reads (see its class comment); the component data inside is
what com.ui.PackageReader / ObjectData / AnimationData read. Big-endian throughout; every block
with sections starts with an offset table: count byte, width byte (2 = 32-bit), then one offset
per section from the block start (0 = absent).

A package source names items by path ("dir/name"); the writer gives them ids. Source keys:
  id (8 chars, for "ui://" urls), name, images [{name, dir, size, color, shape, scale9, grid}],
  movieclips [{name, dir, size, interval, loop, frames [{image, pos, delay}]}],
  components [{name, dir, size, extension, controllers, relations, children, transitions,
  button, progress, json}], misc [file] (particle configs the group loads).
Relation kinds are Anchor names ("~" before one marks it reversed); ease names are unnamed.Easing's.
A child: {type, name, src ("dir/name", or "package:dir/name" in another package), pos, size,
  scale, pivot, alpha, rotation, touchable, visible, json, className, relations, gears,
  controllers, text, list, loader, button, label, progress}.
"""
import json
import os
import struct
import sys
import zlib

HERE = os.path.dirname(os.path.abspath(__file__))
ASSETS = os.path.join(HERE, '..', 'assets')

PACKAGE_ITEM_TYPES = ['Image', 'MovieClip', 'Sound', 'Component', 'Atlas', 'Font', 'Swf', 'Misc', 'Unknown']
OBJECT_TYPES = ['Image', 'MovieClip', 'Swf', 'Graph', 'Loader', 'Group', 'Text', 'RichText', 'InputText',
                'Component', 'List', 'Label', 'Button', 'ComboBox', 'ProgressBar', 'Slider', 'ScrollBar']
GEAR_TYPES = ['Display', 'XY', 'Size', 'Look', 'Color', 'Animation', 'Text', 'Icon']
ACTION_TYPES = ['XY', 'Size', 'Scale', 'Pivot', 'Alpha', 'Rotation', 'Color', 'Animation', 'Visible', 'Sound',
                'Transition', 'Shake', 'ColorFilter', 'Skew', 'Text', 'Icon']
ANCHORS = ['left_left', 'left_center', 'left_right', 'center_center', 'right_left', 'right_center',
           'right_right', 'top_top', 'top_middle', 'top_bottom', 'middle_middle', 'bottom_top',
           'bottom_middle', 'bottom_bottom', 'width_width', 'height_height', 'leftext_left',
           'leftext_right', 'rightext_left', 'rightext_right', 'topext_top', 'topext_bottom',
           'bottomext_top', 'bottomext_bottom']
# unnamed.Easing, in its order (the byte is its ordinal)
EASES = ['Linear', 'SineIn', 'SineOut', 'SineInOut', 'QuadIn', 'QuadOut', 'QuadInOut', 'CubicIn', 'CubicOut',
         'CubicInOut', 'QuartIn', 'QuartOut', 'QuartInOut', 'QuintIn', 'QuintOut', 'QuintInOut', 'ExpoIn',
         'ExpoOut', 'ExpoInOut', 'CircIn', 'CircOut', 'CircInOut', 'ElasticIn', 'ElasticOut', 'ElasticInOut',
         'BackIn', 'BackOut', 'BackInOut', 'BounceIn', 'BounceOut', 'BounceInOut']
LAYOUTS = ['SingleColumn', 'SingleRow', 'FlowHorizontal', 'FlowVertical', 'Pagination']
ALIGNS = ['Left', 'Center', 'Right']
VALIGNS = ['Top', 'Middle', 'Bottom']


class Out:
    """Big-endian writer; string refs index the package's string table."""

    def __init__(self, strings):
        self.b = bytearray()
        self.strings = strings

    def byte(self, v): self.b += struct.pack('>b', v); return self
    def flag(self, v): self.b += b'\x01' if v else b'\x00'; return self
    def short(self, v): self.b += struct.pack('>h', v); return self
    def int(self, v): self.b += struct.pack('>i', v); return self
    def float(self, v): self.b += struct.pack('>f', v); return self
    def color(self, rgb):  # DataReader.readInt24 keeps the first three bytes
        self.b += struct.pack('>I', (rgb & 0xFFFFFF) << 8 | 0xFF); return self
    def raw(self, data): self.b += data; return self

    def ref(self, s):
        if s is None:
            return self.b.extend(b'\xff\xfe') or self
        if s == '':
            return self.b.extend(b'\xff\xfd') or self
        if s not in self.strings:
            self.strings[s] = len(self.strings)
        return self.short(self.strings[s] - 65536 if self.strings[s] > 32767 else self.strings[s])

    def new(self):
        return Out(self.strings)

    def sized(self, data):
        """A short length, then the data (the readers' length-prefixed entries)."""
        return self.short(len(data)).raw(data)


def block(sections):
    """Offset table (count, width 2 = 32-bit offsets) followed by the present sections."""
    head = 2 + 4 * len(sections)
    out, body = bytearray(struct.pack('>bb', len(sections), 2)), bytearray()
    for s in sections:
        out += struct.pack('>I', 0 if s is None else head + len(body))
        if s is not None:
            body += s
    return bytes(out + body)


def path_of(entry):
    return (entry['dir'] + '/' if entry.get('dir') else '') + entry['name']


class Package:
    def __init__(self, src, folder):
        self.src = src
        self.dir = folder
        self.strings = {}
        self.ids = {}  # path -> (id, entry, item type)
        self.order = []
        for kind, key in (('Image', 'images'), ('MovieClip', 'movieclips'), ('Component', 'components')):
            for e in src.get(key, []):
                self.add(path_of(e), kind, e)
        for f in src.get('misc', []):
            self.add(f, 'Misc', {'name': os.path.basename(f), 'file': f})
        if src.get('images'):
            self.add('atlas0', 'Atlas', {'name': 'atlas0', 'file': 'res/%s_atlas0.png' % src['name']})

    def add(self, path, kind, entry):
        item_id = '%s%d' % (kind[0].lower(), len(self.order))
        self.ids[path] = (item_id, entry, kind)
        self.order.append(path)

    def id_of(self, path):
        if path not in self.ids:
            raise SystemExit('%s: no item %r' % (self.src['name'], path))
        return self.ids[path][0]

    # --- component data (PackageReader.readPackage) ---
    def component(self, c):
        o = Out(self.strings)
        ctrl_names = [k['name'] for k in c.get('controllers', [])]
        children = c.get('children', [])
        names = [ch.get('name') for ch in children]
        s0 = o.new().int(c['size'][0]).int(c['size'][1]).flag(0).flag(0).flag(0).byte(0).flag(0)
        s1 = o.new().short(len(ctrl_names))
        for k in c.get('controllers', []):
            t1 = o.new().short(len(k['pages']))
            for i, p in enumerate(k['pages']):
                t1.ref(str(i)).ref(p)
            s1.sized(block([o.new().ref(k['name']).flag(0).b, t1.b, o.new().short(0).b]))
        s2 = o.new().short(len(children))
        for i, ch in enumerate(children):
            s2.sized(self.child(i, ch, c, names, ctrl_names))
        s3 = self.relations(c.get('relations', []), names)
        s4 = o.new().ref(json.dumps(c['json'], ensure_ascii=False, separators=(',', ':')) if c.get('json') else None).flag(0).short(-1)
        s5 = o.new().short(len(c.get('transitions', [])))
        for t in c.get('transitions', []):
            s5.sized(self.transition(t, names))
        s6 = None
        ext = c.get('extension')
        if ext == 'Button':
            bt = c.get('button', {})
            s6 = o.new().byte(bt.get('mode', 0)).ref(bt.get('sound')).float(0).byte(bt.get('downFrame', 0)) \
                .float(bt.get('clickScale', 1.0)).b
        elif ext == 'ProgressBar':
            s6 = o.new().byte(0).flag(c.get('progress', {}).get('reverse', False)).b
        return block([s0.b, s1.b, s2.b, s3, s4.b, s5.b, s6, None])

    def relations(self, rels, names):
        o = Out(self.strings).byte(len(rels))
        for r in rels:
            target = r.get('target')
            o.short(-1 if not target else names.index(target)).byte(len(r['kinds']))
            for k in r['kinds']:
                rev = k.startswith('~')
                o.byte(ANCHORS.index(k.lstrip('~'))).flag(rev)
        return o.b

    def child(self, index, ch, parent, names, ctrl_names):
        o = Out(self.strings)
        kind = ch['type']
        src, owner = ch.get('src'), self
        if src and ':' in src:  # "package:dir/name", an item of another package (loaded before)
            name, src = src.split(':', 1)
            with open(os.path.join(self.dir, name + '.json'), encoding='utf-8') as f:
                owner = Package(json.load(f), self.dir)
        item = owner.ids[src] if src else None
        if src:
            owner.id_of(src)
        label = ch.get('name') or 'n%d' % index
        c0 = o.new().byte(OBJECT_TYPES.index(kind)).ref(item[0] if item else None) \
            .ref(None if owner is self else owner.src['name']).ref('n%d' % index).ref(label)
        pos = ch.get('pos', [0, 0])
        c0.int(pos[0]).int(pos[1])
        size = ch.get('size') or (item[1].get('size') if item else None)
        c0.flag(size is not None)
        if size is not None:
            c0.int(size[0]).int(size[1])
        c0.flag(0)
        scale = ch.get('scale')
        c0.flag(scale is not None)
        if scale is not None:
            c0.float(scale[0]).float(scale[1])
        c0.flag(0)
        pivot = ch.get('pivot')
        c0.flag(pivot is not None)
        if pivot is not None:
            c0.float(pivot[0]).float(pivot[1]).flag(len(pivot) > 2 and pivot[2])
        c0.float(ch.get('alpha', 1.0)).float(ch.get('rotation', 0.0))
        c0.flag(ch.get('touchable', True)).flag(ch.get('visible', True)).flag(ch.get('grayed', False))
        c0.byte(0).byte(0)
        js = dict(ch.get('json', {}))
        if ch.get('className'):
            js['className'] = ch['className']
        c0.ref(json.dumps(js, ensure_ascii=False, separators=(',', ':')) if js else None)
        c1 = o.new().ref(None).short(-1)
        c2 = o.new().short(len(ch.get('gears', [])))
        for g in ch.get('gears', []):
            c2.sized(self.gear(g, parent, ctrl_names))
        c3 = self.relations(ch.get('relations', []), names)
        c4 = o.new().short(0)
        pages = ch.get('controllers', {})
        c4.short(len(pages))
        defn = item[1] if item else {}
        for name, page in pages.items():
            ctrl = [k for k in defn.get('controllers', []) if k['name'] == name][0]
            c4.ref(name).ref(str(ctrl['pages'].index(page)))
        c5 = c6 = c7 = c8 = None
        if kind == 'Image':
            c5 = o.new().flag(0).byte(0).byte(0).b
        elif kind == 'MovieClip':
            c5 = o.new().flag(0).byte(0).int(0).flag(1).b
        elif kind == 'Group':
            c5 = o.new().byte(0).int(0).int(0).b
        elif kind == 'Text':
            t = ch.get('text', {})
            c5 = o.new().ref(t.get('font')).short(t.get('fontSize', 40)).color(int(t.get('color', '000000'), 16)) \
                .byte(ALIGNS.index(t.get('align', 'Left'))).byte(VALIGNS.index(t.get('valign', 'Top'))) \
                .short(0).short(0).flag(0).byte(0).flag(0).flag(0).flag(0).flag(t.get('wrap', False)) \
                .flag(0).flag(0).flag(t.get('autoSize', True)).b
            c6 = o.new().ref(t.get('text', '')).b
        elif kind == 'Loader':
            ld = ch.get('loader', {})
            url = ld.get('url')
            c5 = o.new().ref(url).byte(1).byte(1).byte(1).flag(0).flag(0).flag(0).flag(0).int(0).flag(0).byte(0).b
        elif kind == 'List':
            c5, c6, c7, c8 = self.list_data(ch.get('list', {}))
        elif kind == 'Component' and item and item[1].get('extension'):
            ext = item[1]['extension']
            c6 = o.new().byte(OBJECT_TYPES.index(ext))
            data = ch.get({'ProgressBar': 'progress'}.get(ext, ext.lower()), {})
            if ext == 'Button':
                c6.ref(data.get('title')).ref(None).ref(data.get('icon')).ref(None).flag(0).int(0).short(0) \
                    .ref(None).ref(None).flag(0).flag(1)
            elif ext == 'Label':
                c6.ref(data.get('title')).ref(data.get('icon')).flag(0).int(0)
            elif ext == 'ProgressBar':
                c6.int(data.get('value', 0)).int(data.get('max', 100))
            c6 = c6.b
        return block([c0.b, c1.b, c2.b, c3, c4.b, c5, c6, c7, c8])

    def list_data(self, ls):
        o = Out(self.strings)
        scroll = ls.get('scroll')
        c5 = o.new().byte(LAYOUTS.index(ls.get('layout', 'SingleColumn'))).byte(0) \
            .byte(ALIGNS.index(ls.get('align', 'Left'))).byte(VALIGNS.index(ls.get('valign', 'Top'))) \
            .short(ls.get('lineGap', 0)).short(ls.get('columnGap', 0)).short(0).short(0) \
            .flag(0).byte(0).short(0).flag(0).byte(2 if scroll else 0).flag(0)
        c7 = None
        if scroll:
            c7 = o.new().byte(['Horizontal', 'Vertical', 'Both'].index(scroll)).byte(0).int(0x200).flag(0) \
                .ref(None).ref(None).ref(None).ref(None).ref(None).b
        default = ls.get('defaultItem')
        c8 = o.new().ref(self.url(default) if default else None)
        items = ls.get('items', [])
        c8.short(len(items))
        for it in items:
            # ScrollList: the item's url (None: the default item), its title, its name
            e = o.new().ref(self.url(it['src']) if it.get('src') else None).ref(it.get('title')) \
                .ref(None).ref(it.get('name')).ref(None).ref(it.get('icon'))
            c8.sized(e.b)
        c6 = o.new().short(ls.get('selected', -1)).b
        return c5.b, c6, c7, c8.b

    def url(self, path):
        self.id_of(path)
        return 'ui://%s%s' % (self.src['id'], self.ids[path][1]['name'])

    def gear(self, g, parent, ctrl_names):
        o = Out(self.strings)
        kind = g['type']
        ctrl = [k for k in parent['controllers'] if k['name'] == g['controller']][0]
        o.byte(GEAR_TYPES.index(kind)).short(ctrl_names.index(g['controller']))
        values = g.get('pages') if kind == 'Display' else g['values']
        o.short(len(values))
        for page in values:
            o.ref(str(ctrl['pages'].index(page)))
            if kind != 'Display':
                self.gear_value(o, kind, values[page])
        if kind != 'Display':
            o.flag('default' in g)
            if 'default' in g:
                self.gear_value(o, kind, g['default'])
        tw = g.get('tween')
        o.flag(tw is not None)
        if tw is not None:
            o.byte(EASES.index(tw.get('ease', 'QuadOut'))).float(tw.get('duration', 0.3)).float(tw.get('delay', 0))
        return o.b

    def gear_value(self, o, kind, v):
        if kind == 'XY':
            o.int(v[0]).int(v[1])
        elif kind == 'Size':
            o.int(v[0]).int(v[1]).float(v[2] if len(v) > 2 else 1).float(v[3] if len(v) > 3 else 1)
        elif kind == 'Look':
            o.float(v[0]).float(v[1]).flag(v[2] if len(v) > 2 else 0).flag(v[3] if len(v) > 3 else 1)
        elif kind == 'Color':
            o.color(int(v, 16)).color(0)
        elif kind == 'Animation':
            o.flag(v[0]).int(v[1])
        else:
            o.ref(v)

    def transition(self, t, names):
        o = Out(self.strings)
        o.ref(t['name']).int(0).flag(t.get('autoPlay', False)).int(t.get('times', 1)).float(t.get('delay', 0))
        o.short(len(t['items']))
        for it in t['items']:
            kind = it['type']
            target = it.get('target')
            t0 = o.new().byte(ACTION_TYPES.index(kind)).float(it.get('time', 0)) \
                .short(-1 if not target else names.index(target)).ref(it.get('label')).flag('tween' in it)
            if 'tween' in it:
                tw = it['tween']
                t1 = o.new().float(tw['duration']).byte(EASES.index(tw.get('ease', 'Linear'))) \
                    .int(tw.get('repeat', 0)).flag(tw.get('yoyo', False)).ref(tw.get('endLabel'))
                o.sized(block([t0.b, t1.b, self.value(kind, tw['start']), self.value(kind, tw['end'])]))
            else:
                o.sized(block([t0.b, None, self.value(kind, it['value']), None]))
        return o.b

    def value(self, kind, v):
        o = Out(self.strings)
        if kind in ('XY', 'Size', 'Pivot', 'Skew'):
            o.flag(v[0] is not None).flag(v[1] is not None).float(v[0] or 0).float(v[1] or 0)
        elif kind in ('Alpha', 'Rotation'):
            o.float(v)
        elif kind == 'Scale':
            o.float(v[0]).float(v[1])
        elif kind == 'Color':
            o.color(int(v, 16))
        elif kind == 'Visible':
            o.flag(v)
        else:
            o.ref(v)
        return o.b

    # --- the envelope (UiPackage) ---
    def write(self):
        src = self.src
        o = Out(self.strings)
        items = o.new().short(len(self.order))
        sprites = o.new()
        images = src.get('images', [])
        sprites.short(len(images))
        atlas_w = sum(e['size'][0] for e in images)
        atlas_h = max([e['size'][1] for e in images] or [0])
        if images:
            self.ids['atlas0'][1]['size'] = [atlas_w, atlas_h]
        x = 0
        pixels = []
        for path in self.order:
            item_id, e, kind = self.ids[path]
            it = o.new().byte(PACKAGE_ITEM_TYPES.index(kind)).ref(item_id).ref(e['name']).ref(e.get('dir', '')) \
                .ref(e.get('file')).flag(e.get('exported', True))
            size = e.get('size', [0, 0])
            it.int(size[0]).int(size[1])
            if kind == 'Image':
                it.flag(e.get('scale9', False))
                if e.get('scale9'):  # the grid: x, y, width, height (default: the middle third)
                    for v in e.get('grid', [size[0] // 3, size[1] // 3, size[0] // 3, size[1] // 3]):
                        it.int(v)
                sprites.ref(item_id).ref(self.id_of('atlas0')).int(x).int(0).flag(0)
                pixels.append((x, e))
                x += size[0]
            elif kind == 'Component':
                ext = e.get('extension')
                data = self.component(e)
                it.byte(OBJECT_TYPES.index(ext) if ext else 0).int(len(data)).raw(data)
            elif kind == 'MovieClip':
                it.float(e.get('interval', 0.1)).flag(e.get('loop', True)).short(len(e['frames']))
                for fr in e['frames']:
                    pos = fr.get('pos', [0, 0])
                    it.ref(self.id_of(fr['image'])).int(pos[0]).int(pos[1]).float(fr.get('delay', 0))
            items.sized(it.b)
        info = o.new().ref(src['id']).ref(src['name']).ref(src.get('idAlias', src['id'])).ref(src.get('nameAlias', src['name']))
        strings = sorted(self.strings, key=self.strings.get)
        table = bytearray(struct.pack('>i', len(strings)))
        for s in strings:
            assert all(0 < ord(ch) < 0x10000 for ch in s), s
            data = s.encode('utf-8')
            table += struct.pack('>h', len(data)) + data
        body = struct.pack('>ii', 0x46554950, 1) + block([info.b, items.b, sprites.b, None, bytes(table)])
        with open(os.path.join(ASSETS, 'res', src['name'] + '.fui'), 'wb') as f:
            f.write(body)
        if images:
            rows = [bytearray(atlas_w * 4) for _ in range(atlas_h)]
            for x0, e in pixels:
                w, h = e['size']
                one = png_rows(w, h, int(e.get('color', '808080'), 16), e.get('shape', 'rect'))
                for y in range(h):
                    rows[y][x0 * 4:(x0 + w) * 4] = one[y]
            with open(os.path.join(ASSETS, 'res', src['name'] + '_atlas0.png'), 'wb') as f:
                f.write(encode_png(atlas_w, atlas_h, rows))


def png_rows(w, h, rgb, shape):
    r, g, b = (rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255
    rows = []
    for y in range(h):
        row = bytearray()
        for x in range(w):
            inside = shape != 'circle' or ((x + .5 - w / 2) / (w / 2)) ** 2 + ((y + .5 - h / 2) / (h / 2)) ** 2 <= 1
            row += bytes((r, g, b, 255 if inside else 0))
        rows.append(row)
    return rows


def encode_png(w, h, rows):
    def chunk(kind, data):
        return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xFFFFFFFF)
    raw = b''.join(b'\x00' + bytes(r) for r in rows)
    return (b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', w, h, 8, 6, 0, 0, 0))
            + chunk(b'IDAT', zlib.compress(raw, 9)) + chunk(b'IEND', b''))


def main(args):
    global ASSETS
    if args[:1] == ['--out']:
        ASSETS, args = args[1], args[2:]
    names = args or sorted(os.path.join(HERE, n) for n in os.listdir(HERE) if n.endswith('.json'))
    os.makedirs(os.path.join(ASSETS, 'res'), exist_ok=True)
    for n in names:
        n = n if os.path.exists(n) else os.path.join(HERE, n)
        with open(n, encoding='utf-8') as f:
            Package(json.load(f), os.path.dirname(os.path.abspath(n))).write()


if __name__ == '__main__':
    main(sys.argv[1:])
