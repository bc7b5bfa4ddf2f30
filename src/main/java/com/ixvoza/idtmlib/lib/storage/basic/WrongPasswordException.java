package com.ixvoza.idtmlib.lib.storage.basic;

/**
 * Exception that informs that a wrong password has been supplied
 */

public class WrongPasswordException extends Exception {

}
