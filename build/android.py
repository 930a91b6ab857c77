#!/usr/bin/env python3
"""The Android build's part that Maven has no plugin for, run from pom.xml (generate-sources):
takes classes.jar and res/ out of each AAR in target/aar, makes library res readable by Debian's aapt 1,
writes the ViewBinding classes of the layouts that have none in src, runs aapt (R.java of the app and of
each library package, and target/resources.ap_), and tells Robolectric where the resources are."""
import glob, os, re, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
TARGET = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(ROOT, "target"))
GEN = os.path.join(TARGET, "generated-sources", "android")
RES = os.path.join(ROOT, "src", "main", "res")
MANIFEST = os.path.join(ROOT, "src", "main", "AndroidManifest.xml")
BINDINGS = "com.app.lxkd6.databinding"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def unpack(aar):
    """classes.jar into target/classes, res and the manifest's package beside the AAR; returns (res dir, package)."""
    out = aar[:-4]
    stamp = os.path.join(out, ".done")
    version = "%d %d" % (os.path.getsize(aar), os.path.getmtime(aar))
    if not os.path.exists(stamp) or open(stamp).read() != version:
        subprocess.run(["rm", "-rf", out], check=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(out, [n for n in z.namelist() if n.startswith("res/") or n in ("classes.jar", "AndroidManifest.xml")])
        if os.path.exists(os.path.join(out, "classes.jar")):
            with zipfile.ZipFile(os.path.join(out, "classes.jar")) as z:
                z.extractall(os.path.join(TARGET, "classes"), [n for n in z.namelist() if n.endswith(".class")])
        fix_res(os.path.join(out, "res"))
        open(stamp, "w").write(version)
    package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml"), encoding="utf-8").read()).group(1)
    res = os.path.join(out, "res")
    return (res if os.path.isdir(res) else None), package


def fix_res(res):
    """Rewrites what aapt 1 can't read in a library's res."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if re.search(r"-v(\d+)", d) and int(re.search(r"-v(\d+)", d).group(1)) >= 31:
            subprocess.run(["rm", "-rf", os.path.join(res, d)], check=True)
    macros = {}
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    for f in files:
        for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', open(f, encoding="utf-8").read()):
            macros[name] = value
    for f in files:
        text = old = open(f, encoding="utf-8").read()
        text = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", text)
        text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros[m.group(1)], text)
        text = text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
        text = re.sub(r'\s+android:lStar="[^"]*"', "", text)
        text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<attr\b[^>]*name="android:[^>]*>', lambda m: re.sub(r'\s+format="[^"]*"', "", m.group(0)), text)
        text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item type="dimen" format="fraction" name="\1">\2</item>', text)
        if os.path.basename(os.path.dirname(f)).startswith("layout"):
            text = text.replace('"@id/', '"@+id/')
        if text != old:
            open(f, "w", encoding="utf-8").write(text)


def camel(name, upper):
    parts = [p for p in name.split("_") if p]
    s = "".join(p[:1].upper() + p[1:] for p in parts)
    return s if upper else s[:1].lower() + s[1:]


def view_class(tag):
    if tag == "view" or tag == "View":
        return "android.view.View"
    if "." in tag:
        return tag
    if tag in ("WebView",):
        return "android.webkit." + tag
    if tag in ("SurfaceView", "TextureView", "ViewStub"):
        return "android.view." + tag
    return "android.widget." + tag


def binding(layout):
    """The ViewBinding class of a layout, as the Android build writes it: a field per view with an id."""
    name = os.path.basename(layout)[:-4]
    cls = camel(name, True) + "Binding"
    if glob.glob(os.path.join(ROOT, "src", "main", "java", *BINDINGS.split("."), cls + ".java")):
        return
    xml = re.sub(r"<!--.*?-->", "", open(layout, encoding="utf-8").read(), flags=re.S)
    tags = re.findall(r"<([A-Za-z][\w.]*)((?:\s+[\w:]+\s*=\s*\"[^\"]*\")*)\s*/?>", xml)
    root = view_class(tags[0][0])
    fields = []
    for tag, attrs in tags:
        m = re.search(r'android:id="@\+?id/([^"]+)"', attrs)
        if not m:
            continue
        if tag == "include":
            inc = re.search(r'layout="@layout/([^"]+)"', attrs).group(1)
            fields.append((m.group(1), BINDINGS + "." + camel(inc, True) + "Binding", True))
        else:
            fields.append((m.group(1), view_class(tag), False))
    lines = [f"package {BINDINGS};", "", "import android.view.LayoutInflater;", "import android.view.View;",
             "import android.view.ViewGroup;", "import androidx.viewbinding.ViewBinding;", "import com.app.main.R;", "",
             "/** Generated by build/android.py from res/layout/" + name + ".xml. */",
             f"public final class {cls} implements ViewBinding {{", f"  private final {root} rootView;"]
    lines += [f"  public final {t} {camel(i, False)};" for i, t, _ in fields]
    lines += [f"  private {cls}({root} rootView{''.join(f', {t} {camel(i, False)}' for i, t, _ in fields)}) {{",
              "    this.rootView = rootView;"] + [f"    this.{camel(i, False)} = {camel(i, False)};" for i, _, _ in fields]
    lines += ["  }", f"  @Override public {root} getRoot() {{ return rootView; }}",
              f"  public static {cls} inflate(LayoutInflater inflater) {{ return inflate(inflater, null, false); }}",
              f"  public static {cls} inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {{",
              f"    View root = inflater.inflate(R.layout.{name}, parent, false);",
              "    if (attachToParent) parent.addView(root);", "    return bind(root);", "  }",
              f"  public static {cls} bind(View rootView) {{"]
    args = []
    for i, t, inc in fields:
        v = camel(i, False)
        lines.append(f"    View {v}_ = rootView.findViewById(R.id.{i});")
        lines.append(f'    if ({v}_ == null) throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(R.id.{i}));')
        args.append(f"{t}.bind({v}_)" if inc else f"({t}) {v}_")
    lines += [f"    return new {cls}(({root}) rootView{''.join(', ' + a for a in args)});", "  }", "}", ""]
    out = os.path.join(GEN, *BINDINGS.split("."), cls + ".java")
    os.makedirs(os.path.dirname(out), exist_ok=True)
    open(out, "w", encoding="utf-8").write("\n".join(lines))


def main():
    libs = [unpack(a) for a in sorted(glob.glob(os.path.join(TARGET, "aar", "*.aar")))]
    subprocess.run(["rm", "-rf", os.path.join(GEN, *BINDINGS.split("."))], check=True)
    for layout in glob.glob(os.path.join(RES, "layout", "*.xml")):
        binding(layout)
    os.makedirs(GEN, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "-J", GEN, "-M", MANIFEST, "-S", RES]
    for res, _ in libs:
        if res:
            cmd += ["-S", res]
    cmd += ["--auto-add-overlay", "--extra-packages", ":".join(sorted({p for _, p in libs})),
            "-I", FRAMEWORK, "-F", os.path.join(TARGET, "resources.ap_")]
    subprocess.run(cmd, check=True)
    config = os.path.join(TARGET, "test-classes", "com", "android", "tools", "test_config.properties")
    os.makedirs(os.path.dirname(config), exist_ok=True)
    open(config, "w").write(f"android_resource_apk={TARGET}/resources.ap_\nandroid_merged_manifest={MANIFEST}\n"
                            "android_custom_package=com.app.main\n")


if __name__ == "__main__":
    sys.exit(main())
