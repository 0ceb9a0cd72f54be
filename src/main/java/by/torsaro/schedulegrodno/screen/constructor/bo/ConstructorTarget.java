/*
 * Serializable holder of an id, a name and an integer type.
 */
package by.torsaro.schedulegrodno.screen.constructor.bo;

import java.io.Serializable;

public class ConstructorTarget implements Serializable
{
	public int id;
	public String name;
	public int type;
}
