// Stand-in for the state of a spring in the spring-animation library that the code imports as
// com.animation.spring, which no package registry serves under that name.
package com.animation.spring;

public final class SpringState {
	public double position;
	public double velocity;
}
