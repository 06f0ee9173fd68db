package com.nokia.em.bts.rp.master.filetransfer;

/**
 * Creates the file transfers of a connection.
 */
public interface FileTransferFactory {
}
