/*
 * Empty supertype; ModelLoader restricts its model type parameter to subclasses of it.
 */
package com.fb.mobile.http.model;

public abstract class FBHttpBaseModel {
}
