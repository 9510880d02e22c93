// Stand-in (small working replacement) of ActiveAndroid's Model, written from the app's calls:
// the app only extends it and calls super(); nothing saves a model.
package com.external.activeandroid;

public class Model {
	public Model() {
	}
}
