/*
 * A point or vector in n-dimensional real space, stored as a double array, serving the vector,
 * group, inner-product, metric and Riemann interfaces. Methods without the r_ prefix return a new
 * point, while r_ methods change this point in place. Each method taking another point casts it to
 * BasicEuclideanPoint, so another implementation fails with ClassCastException. Most of them then
 * check through invalidDimensionException that the two dimensions match. Group composition is
 * addition, the inverse is multiplication by -1 and the identity is the zero vector.
 */
package talsanor.points;

public class BasicEuclideanPoint
implements EuclideanPoint,Cloneable
{
    /**
     * The array length is the dimension; index 0 holds component 1.
     */
    private double[] myCoordinates;

    /**
     * All coordinates start at 0.0 by Java array defaults. Dimension 0 gives an empty point, and a
     * negative dimension throws NegativeArraySizeException.
     */
    public BasicEuclideanPoint (int theDimension)
    {
        this.myCoordinates = new double[theDimension];
    }//ctor

    public BasicEuclideanPoint (double[] theCoordinates)
    {
        this.myCoordinates=theCoordinates;//no defensive copy
    }//ctor
    
    //VectorPoint interface
    public VectorPoint vectorSubtract (VectorPoint theOther)
    {
        // Subtracts coordinate by coordinate, for example (3,5) minus (1,2) gives (2,3).
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        double[] coordinates = new double[this.getDimension ()];
        for (int i=0;i<coordinates.length;i++)
        {
            coordinates[i] = this.myCoordinates[i]-aOther.myCoordinates[i];
        }//for
        return new BasicEuclideanPoint (coordinates);
    }//vectorSubtract

    /**
     * Only this point changes; if theOther is this same object, every coordinate becomes zero.
     */
    public void r_vectorSubtract (VectorPoint theOther)
    {
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        double[] coordinates = new double[this.getDimension ()];
        for (int i=0;i<coordinates.length;i++)
        {
            this.myCoordinates[i]-=aOther.myCoordinates[i];
        }//for
    }//r_vectorSubtract

    public VectorPoint vectorAdd (VectorPoint theOther)
    {
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        double[] coordinates = new double[this.getDimension ()];
        for (int i=0;i<coordinates.length;i++)
        {
            coordinates[i] = this.myCoordinates[i]+aOther.myCoordinates[i];
        }//for
        return new BasicEuclideanPoint (coordinates);
    }//vectorAdd
    
    /**
     * If theOther is this same object, every coordinate doubles, because each one is read before
     * it is written.
     */
    public void r_vectorAdd (VectorPoint theOther)
    {
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        for (int i=0;i<this.myCoordinates.length;i++)
        {
            this.myCoordinates[i] += aOther.myCoordinates[i];
        }//for
    }//r_vectorAdd
    
    /**
     * Each coordinate is scaled by the scalar, for example 2 times (1,-3) gives (2,-6).
     */
    public VectorPoint vectorMultiply (double theScalar)
    {
        double[] coordinates = new double[this.getDimension ()];
        for (int i=0;i<coordinates.length;i++)
        {
            coordinates[i] = theScalar*this.myCoordinates[i];
        }//for
        return new BasicEuclideanPoint (coordinates);
    }//vectorMultiply (double)

    public void r_vectorMultiply (double theScalar)
    {
        for (int i=0;i<this.myCoordinates.length;i++)
        {
            this.myCoordinates[i] = this.myCoordinates[i]*theScalar;
        }//for
    }//r_vectorMultiply (double)

    /**
     * The scalar must be a FieldDouble, otherwise the cast throws ClassCastException.
     */
    public VectorPoint vectorMultiply (FieldElement theScalar)
    {
        return this.vectorMultiply (((FieldDouble)theScalar).doubleValue ());
    }//vectorMultiply

    public void r_vectorMultiply (FieldElement theScalar)
    {
        this.r_vectorMultiply (((FieldDouble)theScalar).doubleValue ());
    }//r_vectorMultiply

    /**
     * A zero vector of the same dimension, which is the additive identity.
     */
    public VectorPoint vectorIdentity ()
    {
        return new BasicEuclideanPoint (this.getDimension ());
    }//vectorIdentity

    //GroupElement interface
    public GroupElement groupCompose  (GroupElement theOther)
    {
        return this.vectorAdd ((BasicEuclideanPoint)theOther);
    }//groupCompose
    
    public void	r_groupCompose (GroupElement theOther)
    {
        this.r_vectorAdd ((BasicEuclideanPoint)theOther);
    }//r_groupCompose
    
    /**
     * For example, (1,-2) gives (-1,2).
     */
    public GroupElement groupInverse ()
    {
        return this.vectorMultiply (-1.0);
    }//groupInverse
    
    public GroupElement	groupIdentity ()
    {
        return this.vectorIdentity ();
    }//groupIdentity
    
    //InnerProductPoint interface
    public double doubleInnerProduct (InnerProductPoint theOther)
    {
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        double myInnerProduct = 0;
        for (int i=0;i<this.getDimension ();i++)
        {
            myInnerProduct += this.myCoordinates[i]*aOther.myCoordinates[i];
        }//for
        return myInnerProduct;
    }//doubleInnerProduct

    public FieldElement innerProduct (InnerProductPoint theOther)
    {
        return new FieldDouble (this.doubleInnerProduct (theOther));
    }//innerProduct

    //MetricPoint interface
    public double metricDistance (MetricPoint theOther)
    {
        return Math.sqrt (this.metricDistanceSq (theOther));
    }//metricDistance

    /**
     * Sums the squared coordinate differences; from (0,0) to (3,4) this gives 9+16 = 25, and
     * metricDistance then returns 5.
     */
    public double metricDistanceSq (MetricPoint theOther)
    {
        BasicEuclideanPoint aOther = (BasicEuclideanPoint)theOther;
        this.invalidDimensionException (aOther);
        double distance=0.0;
        for (int i=0;i<this.getDimension ();i++)
        {
            double difference = this.myCoordinates[i]-aOther.myCoordinates[i];
            distance += difference*difference;
        }//for
        return distance;
    }//metricDistanceSq

    public double vectorNorm ()
    {
        return Math.sqrt (this.vectorNormSq ());
    }//vectorNorm

    /**
     * For example, (3,4) gives 25; the square root is left to vectorNorm.
     */
    public double vectorNormSq ()
    {
        double length = 0.0;
        for (int j=0;j<this.getDimension ();j++) 
        {
            double aComponent = this.myCoordinates[j];
            length += aComponent*aComponent;
        }//for
        return length;
    }//vectorNormSq

    //RiemannPoint interface
    public InnerProductPoint toTangentVector (RiemannPoint theReferencePoint)
    {
        // Returns theReferencePoint minus this point; for this = (1,1) and a reference of (4,5),
        // the result is (3,4).
        return (BasicEuclideanPoint)((BasicEuclideanPoint)theReferencePoint).vectorSubtract (this);
    }//toTangentVector

    public RiemannPoint fromTangentVector (InnerProductPoint theTangentVectorFromReference)
    {
        // Adds this point to the given vector, for example (3,4) at this = (1,1) gives (4,5).
        return (BasicEuclideanPoint)((BasicEuclideanPoint)theTangentVectorFromReference).vectorAdd (this);
    }//fromTangentVector

    //EuclideanPoint interface
    public EuclideanPoint toEuclideanPoint ()
    {
        // Returns this same object, so in-place r_ changes are seen through both references.
        return this;
    }//toEuclideanPoint

    public int getDimension ()
    {
        return this.myCoordinates.length;
    }//getDimension

    /**
     * Components are 1-based: getComponent(1) reads index 0, and 0 or any number above the
     * dimension throws ArrayIndexOutOfBoundsException.
     */
    public double getComponent (int theComponentNumber)
    {
        return this.myCoordinates[theComponentNumber-1];
    }//getComponent

    public void setComponent (int theComponent, double theValue)
    {
        this.myCoordinates[theComponent-1] = theValue;
    }//setComponent

    /**
     * The coordinates are copied into a new array, so the clone and this point never share
     * storage. The result is always a BasicEuclideanPoint, because super.clone is not used.
     */
    public Object clone ()
    {
        double[] coordinates = new double[this.getDimension ()];
        for (int i=0;i<coordinates.length;i++)
        {
            coordinates[i] = this.myCoordinates[i];
        }//for
        return new BasicEuclideanPoint (coordinates);
    }//clone

    /**
     * Throws IllegalArgumentException on a mismatch. Callers cast first, so a point of the wrong
     * type fails with ClassCastException before the dimensions are compared.
     */
    private void  invalidDimensionException (EuclideanPoint theOther)
    {
        if (theOther.getDimension ()!=this.getDimension ())
        {
            throw new IllegalArgumentException ("dimension of this and other EuclideanPoint do not match");
        }//if
    }//invalidDimensionException
}//class BasicEuclideanPoint
