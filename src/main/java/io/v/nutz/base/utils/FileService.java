/*
 * Removes stored files: the sys_file record and the file on disk.
 */
package io.v.nutz.base.utils;

import io.v.nutz.sys.models.Sys_file;

import java.io.File;

import org.nutz.dao.Dao;
import org.nutz.ioc.loader.annotation.Inject;
import org.nutz.ioc.loader.annotation.IocBean;
import org.nutz.lang.Files;

@IocBean
public class FileService {
    @Inject
    private Dao dao;

    public void delete(String id, String filepath) {
        dao.delete(Sys_file.class, id);
        Files.deleteFile(new File(filepath));
    }
}
