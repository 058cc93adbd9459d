/*
 * An empty class with no fields or methods.
 */
package com.bravolor.mainmodel.helper;

public class DropboxApi {

}
