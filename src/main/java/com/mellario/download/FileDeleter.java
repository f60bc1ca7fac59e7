/*
 * Runnable that deletes the file at a path when run; a null path does nothing and the delete
 * result is ignored.
 */
package com.mellario.download;

import java.io.File;

class FileDeleter implements Runnable {

        private final String path;

        FileDeleter(String path) {
            this.path = path;
        }

        public void run() {
            if (path != null) {
                File file = new File(path);
                file.delete();
            }
        }
    }
