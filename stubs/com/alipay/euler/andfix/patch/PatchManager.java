// Stand-in for the hot-patch library: no JVM can patch ART methods, so it records patch files and patches nothing.
package com.alipay.euler.andfix.patch;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PatchManager {
    private final List<String> patches = new ArrayList<>();

    public PatchManager(Context context) {
    }

    public void init(String appVersion) {
    }

    public void loadPatch() {
    }

    public void addPatch(String path) throws IOException {
        if (!new File(path).isFile()) throw new FileNotFoundException(path);
        patches.add(path);
    }

    public void removeAllPatch() {
        patches.clear();
    }
}
