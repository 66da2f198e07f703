package com.ibm.ims.jdbc;
import com.ibm.ims.dli.DLIException;
import com.ibm.ims.dli.Path;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class ResultSetImpl implements ResultSet {

	private ArrayList<Path> cachedRows = null;

	/**
	 * Stable merge sort by compareRow. The caller's list is never changed, because each level
	 * builds and returns new lists, even for zero or one row.
	 */
	private ArrayList<Path> mergeSortFields(final ArrayList<Path> cachedRows) throws SQLException {
		// Turns the original array list into an array.
		final Path[] fields = (Path[]) (Path[]) cachedRows.toArray(new Path[cachedRows.size()]);
		final int size = fields.length;

		// cachedRows is empty or has only one element, therefore there is nothing
		// to sort so simply return it.
		if (size <= 1) {
			if (size == 0)
				return new ArrayList<Path>();
			final ArrayList<Path> field = new ArrayList<Path>(1);
			field.add(fields[0]);
			return field;
		}

		// For 5 rows, middle is 2, so left gets rows 0–1 and right gets rows 2–4. On odd sizes
		// right is the larger half.
		final int middle = size / 2;
		ArrayList<Path> left = new ArrayList<Path>(middle);
		ArrayList<Path> right = new ArrayList<Path>(size - middle);

		// subdivide fields
		for (int i = 0; i < middle; i++) {
			left.add(fields[i]);
		}
		for (int i = middle; i < size; i++) {
			right.add(fields[i]);
		}

		// sort each field individually
		left = mergeSortFields(left);
		right = mergeSortFields(right);

		// merge sorted subdivisions into one final sorted array
		try {
			return this.merge(left, right);
		} catch (DLIException e) {
			// A DLIException from compareRow is rethrown as SQLException with the original kept as
			// its cause, so callers see only SQLException.
			final SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}

	}

	private ArrayList<Path> merge(final ArrayList<Path> left, final ArrayList<Path> right)
			throws SQLException, DLIException {
		// This function will always take the left most instance in left and right
		// and compare them.
		// The smallest value will be appended to the result list and removed
		// from left or right.
		final ArrayList<Path> result = new ArrayList<Path>();
		while (left.size() > 0 && right.size() > 0) {
			final Path leftField = left.get(0);
			final Path rightField = right.get(0);

			// A compare value that is not positive means that leftField sorts
			// before or equal to rightField
			// Therefore will add leftField first
			if (compareRow(leftField, rightField) <= 0) {
				result.add(leftField);
				left.remove(0);
			} else {
				result.add(rightField);
				right.remove(0);
			}
		}

		// At most one of the two lists can still hold rows here.
		final int leftSize = left.size();
		final int rightSize = right.size();

		// One of the lists may still have objects inside it; they are already
		// sorted, so append them as they are
		if (leftSize > 0) {
			for (int i = 0; i < leftSize; i++) {
				result.add(left.get(i));
			}
		}

		if (rightSize > 0) {
			for (int i = 0; i < rightSize; i++) {
				result.add(right.get(i));
			}
		}

		return result;
	}

	/**
	 * Sorts cachedRows in place, so it must be set before this is called.
	 */
	private void orderResults() throws SQLException {
		// Sorts using insertion sort
		// Easily on a small number of fields but is heavily dependent
		// on the initial ordering of the list
		try {
			final int numRows = cachedRows.size();
			int index = 0;
			Path keyRow = null;

			for (int i = 1; i < numRows; i++) {
				index = i;
				// keyRow is held aside because shifting overwrites its slot.
				keyRow = this.cachedRows.get(index);

				// Only rows strictly greater than keyRow move, so equal rows keep their order.
				while (index > 0 && compareRow(this.cachedRows.get(index - 1), keyRow) >= 1) {
					this.cachedRows.set(index, this.cachedRows.get(index - 1));
					index = index - 1;
				}

				this.cachedRows.set(index, keyRow);

			}
		} catch (DLIException e) {
			final SQLException sqlException = new SQLException(e.toString());
			sqlException.initCause(e);
			throw sqlException;
		}
		return;
	}

}
