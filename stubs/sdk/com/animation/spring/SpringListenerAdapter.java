// Stand-in for the spring-animation library's listener (com.animation.spring.SpringListenerAdapter),
// which no package registry serves under that name: told of each step of a spring's motion.
package com.animation.spring;

public abstract class SpringListenerAdapter {
	public void onSpringUpdate(SpringMotion spring) {
	}
}
