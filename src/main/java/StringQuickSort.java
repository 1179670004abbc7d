class StringQuickSort {
    public static void sort(String[] list) {
        // An empty array gives end = -1, so nothing is sorted.
        quickSort(list, 0, list.length - 1);
    }

    protected static void quickSort(String[] list, int begin, int end) {
        if (end > begin) {
            int partitionIndex = partition(list, begin, end);
            // The pivot is left out of both halves, so each call works on a smaller range.
            quickSort(list, begin, partitionIndex - 1);
            quickSort(list, partitionIndex + 1, end);
        }
    }

    protected static void swap(String[] list, int a, int b) {
        String tmp = list[a];
        list[a] = list[b];
        list[b] = tmp;
    }

    /**
     * Lowercasing both strings makes the order ignore case.
     */
    protected static int compareIgnoreCase(String a, String b) {
        a = a.toLowerCase();
        b = b.toLowerCase();
        return a.compareTo(b);
    }

    /**
     * Uses the last element as the pivot and returns its final index. Everything before that index
     * compares <= pivot, and everything after compares >= pivot.
     */
    protected static int partition(String[] list, int begin, int end) {
        String pivot = list[end];
        int left = begin - 1;
        int right = end;

        // Iterate while the current position of left < right.
        while (true) {
            // Increment left until we find a string that compares with pivot <= 0.
            while (compareIgnoreCase(pivot,list[++left])>0 && left != end) {}
            // Decrement right until we find a string that compares with pivot >= 0.
            while (compareIgnoreCase(pivot,list[--right])<0 && right != begin) {}
            // If left >= right, we're done.
            if (left >= right) {
                break;
            }
            swap(list, left, right);
        }
        // Swap the pivot into the correct place.
        swap(list, left, end);
        return left;
    }
}
