/*
 * Rx filter over camera file entries that passes those whose name is absent from the set.
 * syncFolders fills the set with names already stored locally, and matching is exact and
 * case-sensitive.
 */
package com.quademex.camera;

import com.quademex.camera.model.FileEntry;

import java.util.HashSet;

import rx.functions.Func1;

class NotInSetFilter implements Func1<FileEntry, Boolean> {
    private final HashSet<String> knownNames;

    NotInSetFilter(HashSet<String> nameSet) {
        this.knownNames = nameSet;
    }

    @Override
    public Boolean call(FileEntry entry) {
        return isNew(entry);
    }

    public Boolean isNew(FileEntry entry) {
        return !knownNames.contains(entry.getName());
    }
}
