/*
 * Bounded LIFO stack backed by a LinkedList: push ignores null and evicts the oldest entries so
 * that at most maxSize remain.
 */
package IxmeTo;

import java.util.LinkedList;

public class SizedStack<E> {
	private final int maxSize;
	private LinkedList<E> stack;
	
	public SizedStack(int size) {
		maxSize = size;
		stack = new LinkedList<E>();
	}
	
	public E pop() {
		return stack.pop();
	}
	
	public void push(E item) {
		if(item != null) {
			// Evicts from the tail, where the oldest items sit; e.g. with maxSize 3 and three
			// items, the oldest is dropped first.
			while(stack.size() >= maxSize) {
				stack.removeLast();
			}
			stack.push(item);
		}
	}
	
	public boolean isEmpty() {
		return stack.isEmpty();
	}

	public E peek() {
		return stack.peek();
	}

	public void clear() {
		stack.clear();
	}
	
	public int getMaxSize() {
		return maxSize;
	}
}
