/*
 * Rx filter that keeps only files whose exact name is not in the given set. removeStaleFiles
 * passes in the names already present in both folders.
 */
package com.quademex.camera;

import java.io.File;
import java.util.HashSet;

import rx.functions.Func1;

class NewFileFilter implements Func1<File, Boolean> {
    private final HashSet<String> knownNames;

    NewFileFilter(HashSet<String> nameSet) {
        this.knownNames = nameSet;
    }

    @Override
    public Boolean call(File file) {
        return isNewFile(file);
    }

    public Boolean isNewFile(File file) {
        return !knownNames.contains(file.getName());
    }
}
