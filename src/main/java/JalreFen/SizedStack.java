package JalreFen;

import java.util.LinkedList;

/**A stack with limited length i.e. once it 
 * is full a call to push will 
 * withdraw the element at the bottom of the stack
 * Class doesn't support insertion at the bottom.*/
public class SizedStack<E> {
	private final int maxSize;
	private LinkedList<E> stack;
	/** creates a SizedStack with a length of maxSize*/
	public SizedStack(int maxSize){
		this.maxSize=maxSize;
		stack=new LinkedList<E>();
	}
	
	public E pop(){
		// This follows LinkedList.pop, which throws NoSuchElementException when the stack is
		// empty.
		return stack.pop();
	}
	
	/**pushes e on top of the stack.
	 * if the stack size is at maximum erases the lowest object*/
	public void push(E e){
		// Null elements are never stored.
		if(e!=null){
			// LinkedList.push adds at the front, so removeLast drops the oldest entry. The loop
			// keeps the size below maxSize before each push.
			while(stack.size()>=maxSize){
				stack.removeLast();
			}
			stack.push(e);
		}
	}
	
	public boolean isEmpty(){
		return stack.isEmpty();
	}
	
	public E peek(){
		return stack.peek();
	}
	/** removes all objects*/
	public void clear(){
		stack.clear();
	}
	
	public int getMaxSize(){
		return maxSize;
	}
}
