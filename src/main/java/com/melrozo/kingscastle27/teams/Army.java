/*
 * Keeps a team's soldiers in an insertion-ordered list. The add method rejects nulls, Workers and
 * duplicates, and marks each accepted unit as garrisoned; removing a single unit by index or by
 * reference clears that flag. Bulk removal and clear leave the flags unchanged. The copy
 * constructors take units without filtering or flagging them. saveYourSelf writes every unit
 * between the opening and closing Army tags.
 */
package com.melrozo.kingscastle27.teams;

import com.melrozo.kingscastle27.livingThings.Unit;
import com.melrozo.kingscastle27.livingThings.army.Worker;

import java.io.BufferedWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.ListIterator;

public class Army implements Iterable<Unit> {

	private static final String tag = "<Army>";
	private static final String tagEnd = "</Army>";
	public static final String tagName = "Army";
	private final ArrayList<Unit> soldiers = new ArrayList<Unit>();
	
	public Army() {
	}

	public Army(Army army) {
		this.soldiers.addAll(army.soldiers);
	}

	public Army(ArrayList<Unit> army) {
		this.soldiers.addAll(army);
	}
    
    public synchronized boolean add(Unit u) {
    	boolean success = false;
    	// contains compares with equals, so the duplicate check is a linear scan of the list.
    	if(u != null && !(u instanceof Worker) && !soldiers.contains(u)){
    		success = soldiers.add(u);
    		if(success){
    			u.setGarrisoned(true);
    		}
    	}
        return success;
    }

    public synchronized boolean addAll(ArrayList<? extends Unit> units){
    	for(Unit unit : units){
    		add(unit);
    	}
    	// Returns true even when add refused some or all of the units.
    	return true;
    }
    
    public synchronized void clear() {
		soldiers.clear();
	}
    
    public synchronized boolean removeAll(Collection<?> u) {
        return soldiers.removeAll(u);
    }

    public Unit get(int index){
        return soldiers.get(index);
    } 

    public int size() {
        return soldiers.size();
    }

    public boolean isEmpty() {
        return soldiers.isEmpty();
    }

    public int indexOf(Unit u) {
    	return soldiers.indexOf(u);
    }
    
    public synchronized Unit remove(int index) {
    	// An out-of-range index throws from the list before any flag changes.
    	Unit removed = soldiers.remove(index);
    	if(removed != null){
    		removed.setGarrisoned(false);
    	}
    	return removed;
    }
    
    public synchronized boolean remove(Unit u) {
        boolean success = soldiers.remove(u);
        if(success){
        	u.setGarrisoned(false);
        }
        return success;
    }

	public ArrayList<? extends Unit> getSoldiers() {
		// Returns the backing list itself, not a copy.
		return soldiers;
	}

	
    @Override
    public Iterator<Unit> iterator() {
        return soldiers.iterator();
    }
    
    public ListIterator<Unit> listIterator() {
        return soldiers.listIterator();
    }
    
    public ListIterator<Unit> listIterator(int location) {
    	return soldiers.listIterator(location);
    }
    
	public void saveYourSelf(BufferedWriter writer) throws IOException {
		writer.write(tag, 0, tag.length());
		writer.newLine();
		for (Unit unit : soldiers) {
			// Each unit writes its own entry, with true as the second argument, between the tags.
			unit.saveYourself(writer, true);
		}
		writer.write(tagEnd, 0, tagEnd.length());
		writer.newLine();
	}
	
}
