/*
 * Holds a 4x4 float matrix in a 16-element array laid out row by row, so entry (row i, column j)
 * sits at index i*4+j, next to a FloatBuffer for passing those values in and out. Values move
 * between array and buffer only through putDatatoStorage and putStoragetoData, so a caller fills
 * or reads the buffer and then calls the matching method. Matrices can start as identity, zero, a
 * copy, or a single homogeneous row for a point or vector, and support a determinant and an
 * in-place inverse via the adjugate.
 */
package net.pelnelor.computergraphics.math;

import java.nio.FloatBuffer;

public class MathMatrix {

    public static final int MATRIX_SIZE = 4 * 4;

    /**
     * Every constructor and setter writes all 16 entries into this same array, which is never
     * reassigned, so getData hands out a live reference.
     */
    protected float[] data = new float[MATRIX_SIZE];
    /**
     * Allocated on the heap, so it has an accessible backing array; a buffer passed to setStorage
     * needs at least 16 floats remaining for the copy methods to succeed.
     */
    protected FloatBuffer storage = FloatBuffer.allocate(MATRIX_SIZE);

    // 清空后返回存储
    public FloatBuffer getStorage() {
        // clear resets position to 0 and limit to capacity without erasing the floats, so the
        // caller writes from the start or can still read the previous contents.
        storage.clear();
        return storage;
    }

    public void setStorage(FloatBuffer storage) {
        this.storage = storage;
    }

    // 从存储读入 data
    public void putStoragetoData() {
        // Reads 16 floats from the buffer's current position; right after putDatatoStorage the
        // position is 16, so the buffer needs a rewind or flip first or this throws
        // BufferUnderflowException.
        storage.get(data);
    }

    // 把 data 写入存储
    public void putDatatoStorage() {
        // Clearing first makes the write start at index 0; the position ends at 16, so a reader
        // must flip or rewind before consuming it.
        storage.clear();
        storage.put(data);
    }


    /**
     * Leibniz expansion: sums the 24 signed products that take one entry from each row and each
     * column; for the identity only the final all-diagonal term survives, giving 1.
     */
    public float determinant() {
        return data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                -  data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                -  data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                +  data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                +  data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                -  data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ]
                -  data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                +  data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                +  data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                -  data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                -  data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                +  data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                +  data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                -  data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                -  data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                +  data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                +  data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                -  data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                -  data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ]
                +  data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ]
                +  data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ]
                -  data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ]
                -  data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ]
                +  data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ];

    }

    public boolean inverse() {
        float det = determinant();
        // The singularity test uses the absolute 1e-6 tolerance, so a diagonal of 0.01 entries,
        // determinant 1e-8, counts as singular: false is returned and data is left untouched.
        if( MathConstants.isAlmost(det,0) ){
            return false;
        }

        // Results go into a fresh array because every entry formula reads the original data;
        // writing straight into data would feed already-inverted values into later formulas.
        float inv[] = new float[ MATRIX_SIZE];
        // Each entry is a signed 3x3 minor divided by det, taken transposed: entry (i, j) uses the
        // rows other than j and the columns other than i, so this one uses rows and columns 1 to
        // 3.
        inv[ 0 * 4 + 0 ] = ( -data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ] + data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ] + data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                - data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ] - data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ] + data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        // Entry (1, 0) drops row 0 and column 1 and holds the negated minor, as its
        // row-plus-column position is odd.
        inv[ 1 * 4 + 0 ] = ( data[ 3 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ] - data[ 2 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ] - data[ 3 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                + data[ 1 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ] + data[ 2 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ] - data[ 1 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 2 * 4 + 0 ] = ( -data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 3 ] + data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 3 ] + data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 3 ]
                - data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 3 ] - data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 3 ] + data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 3 * 4 + 0 ] = ( data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] - data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] - data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ]
                + data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] + data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ] - data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ]) / det;
        inv[ 0 * 4 + 1 ] = ( data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                + data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ] + data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ] - data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 1 * 4 + 1 ] = ( -data[ 3 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 2 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 3 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ]
                - data[ 0 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 2 * 4 + 3 ] - data[ 2 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ] + data[ 0 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 2 * 4 + 1 ] = ( data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 3 ] - data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 3 ] - data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 3 ]
                + data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 3 ] + data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 3 ] - data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 3 * 4 + 1 ] = ( -data[ 3 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] + data[ 2 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] + data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ]
                - data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 2 * 4 + 2 ] - data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] + data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 3 * 4 + 2 ]) / det;
        inv[ 0 * 4 + 2 ] = ( -data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                - data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ] - data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ] + data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 1 * 4 + 2 ] = ( data[ 3 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 1 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 3 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                + data[ 0 * 4 + 0 ] * data[ 3 * 4 + 2 ] * data[ 1 * 4 + 3 ] + data[ 1 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 3 * 4 + 3 ] - data[ 0 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 2 * 4 + 2 ] = ( -data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 3 ] + data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 3 ] + data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 3 ]
                - data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 3 ] - data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 3 ] + data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 3 ]) / det;
        inv[ 3 * 4 + 2 ] = ( data[ 3 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] - data[ 1 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 0 * 4 + 2 ] - data[ 3 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ]
                + data[ 0 * 4 + 0 ] * data[ 3 * 4 + 1 ] * data[ 1 * 4 + 2 ] + data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 3 * 4 + 2 ] - data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 3 * 4 + 2 ]) / det;
        // Entry (0, 3) drops source row 3 and column 0, so it reads only rows 0 to 2.
        inv[ 0 * 4 + 3 ] = ( data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ] - data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                + data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ] + data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ] - data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]) / det;

        inv[ 1 * 4 + 3 ] = ( -data[ 2 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 1 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 0 * 4 + 3 ] + data[ 2 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 1 * 4 + 3 ]
                - data[ 0 * 4 + 0 ] * data[ 2 * 4 + 2 ] * data[ 1 * 4 + 3 ] - data[ 1 * 4 + 0 ] * data[ 0 * 4 + 2 ] * data[ 2 * 4 + 3 ] + data[ 0 * 4 + 0 ] * data[ 1 * 4 + 2 ] * data[ 2 * 4 + 3 ]) / det;
        inv[ 2 * 4 + 3 ] = ( data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 3 ] - data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 3 ] - data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 3 ]
                + data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 3 ] + data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 3 ] - data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 3 ]) / det;
        // Minor of the upper-left 3x3 block; for a pure translation matrix both it and det are 1,
        // so the homogeneous corner of the inverse stays 1.
        inv[ 3 * 4 + 3 ] = ( -data[ 2 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 0 * 4 + 2 ] + data[ 1 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 0 * 4 + 2 ] + data[ 2 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 1 * 4 + 2 ]
                - data[ 0 * 4 + 0 ] * data[ 2 * 4 + 1 ] * data[ 1 * 4 + 2 ] - data[ 1 * 4 + 0 ] * data[ 0 * 4 + 1 ] * data[ 2 * 4 + 2 ] + data[ 0 * 4 + 0 ] * data[ 1 * 4 + 1 ] * data[ 2 * 4 + 2 ]) / det;

        // Reached only after det passed the tolerance test, so the matrix is replaced in one step
        // and true reports success.
        setData(inv);
        return true;
    }

    /**
     * Copies the first 16 entries of ndata in row order; a shorter array throws
     * ArrayIndexOutOfBoundsException part-way with earlier entries already overwritten, and extra
     * elements are ignored.
     */
    public void setData(float[] ndata) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                data[i * 4 + j] = ndata[i * 4 + j];
            }
        }
    }

    public void setData(FloatBuffer nfbf) {
        // array() returns the whole backing array, ignoring the buffer's position and arrayOffset,
        // and throws for buffers with no accessible array, such as direct or read-only ones.
        float[] narray = nfbf.array();
        setData(narray);
    }

    /**
     * Places the vector as a homogeneous row: row 0 becomes (x, y, z, 1) and the other twelve
     * entries are 0, so (2, 3, 4) gives a first row of [2,3,4,1].
     */
    public MathMatrix(MathVector3 nmv) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                data[i * 4 + j] = 0;
            }
        }
        data[0 * 4 + 0] = nmv.getX();
        data[0 * 4 + 1] = nmv.getY();
        data[0 * 4 + 2] = nmv.getZ();
        data[0 * 4 + 3] = 1;
    }


    public void setVector3(MathVector3 vec) {
        setVector3(vec.getData());
    }

    /**
     * Same row-0 layout as the vector constructor; v needs at least three elements and anything
     * past the third is ignored.
     */
    public void setVector3(float[] v) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                data[i * 4 + j] = 0;
            }
        }
        data[0 * 4 + 0] = v[0];
        data[0 * 4 + 1] = v[1];
        data[0 * 4 + 2] = v[2];
        data[0 * 4 + 3] = 1;
    }

    public MathVector3 getVector3() {
        // Reads only the first three entries of row 0, the layout written by setVector3 and the
        // point and vector constructors; the fourth component is dropped without dividing by it.
        return new MathVector3(data[0], data[1], data[2]);
    }


    public MathMatrix(MathPoint3 nmp) {
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                data[i * 4 + j] = 0;
            }
        }
        data[0 * 4 + 0] = nmp.getX();
        data[0 * 4 + 1] = nmp.getY();
        data[0 * 4 + 2] = nmp.getZ();
        data[0 * 4 + 3] = 1;
    }


    public float[] getData() {
        return data;
    }

    // 构建一个 4x4 的矩阵,有下列选项
//   a.构建后直接为单位阵 identity !=0
//   b.构建后为零阵 identity == 0
    public MathMatrix(int identity) {
        // Any nonzero argument selects the identity and 0 the zero matrix; both branches set all
        // 16 entries.
        if (0 != identity) {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    if (i == j) {
                        // 对角线为1
                        data[i * 4 + j] = 1;
                    } else {
                        data[i * 4 + j] = 0;
                    }
                }
            }
        } else {
            for (int i = 0; i < 4; i++) {
                for (int j = 0; j < 4; j++) {
                    data[i * 4 + j] = 0;
                }
            }
        }
    }

    public MathMatrix(float[] ndata) {
        // The field initializer has already allocated data before this body runs, so setData has
        // an array to fill.
        setData(ndata);
    }

    public MathMatrix(FloatBuffer nfbf) {
        // Same array() rules as setData(FloatBuffer): the backing array is read from index 0
        // whatever the position.
        float[] narray = nfbf.array();
        setData(narray);
    }

    public MathMatrix(MathMatrix nmm) {
        // Copies element by element, so the new matrix does not share its array with nmm.
        setData(nmm.getData());
    }


    @Override
    public String toString() {
        // Produces four lines, one per row, e.g. the identity's first line is [1.0,0.0,0.0,0.0];
        // the j != 3 test puts commas only between entries.
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < 4; i++) {
            sb.append("[");
            for (int j = 0; j < 4; j++) {
                sb.append(data[i * 4 + j]);
                if (3 != j) {
                    sb.append(",");
                }
            }
            sb.append("]\n");
        }

        return sb.toString();
    }

    public void copyValuefrom(MathMatrix nmm) {
        // Loops over nmm's array length, 16 for matrices built by this class, copying entries in
        // flat index order.
        for (int i = 0; i < nmm.data.length; i++) {
            data[i] = nmm.data[i];
        }
    }
}
