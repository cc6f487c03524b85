package cs.b2b.beluga.ack.functionalack.javabean;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * Registry JAXB uses to create instances of this package's classes. A context built from a package
 * name looks for a class named ObjectFactory or a jaxb.index file. It does not find this class by
 * that lookup, so pass this class or the bean classes in directly.
 */
@XmlRegistry
public class FAxmlFactory {

    /**
     * Create a new factory that can be used to create new instances of the schema derived classes in this package
     *
     */
    public FAxmlFactory() {
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Transactions.Errors.Segment.Field }
     *
     */
    public FunctionalAcknowlegment.Transactions.Errors.Segment.Field createFunctionalAcknowlegmentTransactionsErrorsSegmentField() {
        // Each create method returns a new bean with every field unset. Strings and objects are
        // null, primitive counts are 0, and lists are created on first get.
        return new FunctionalAcknowlegment.Transactions.Errors.Segment.Field();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Transactions }
     *
     */
    public FunctionalAcknowlegment.Transactions createFunctionalAcknowlegmentTransactions() {
        return new FunctionalAcknowlegment.Transactions();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Information.Origin }
     *
     */
    public FunctionalAcknowlegment.Information.Origin createFunctionalAcknowlegmentInformationOrigin() {
        return new FunctionalAcknowlegment.Information.Origin();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment }
     *
     */
    public FunctionalAcknowlegment createFunctionalAcknowlegment() {
        return new FunctionalAcknowlegment();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Transactions.Errors.Segment }
     *
     */
    public FunctionalAcknowlegment.Transactions.Errors.Segment createFunctionalAcknowlegmentTransactionsErrorsSegment() {
        return new FunctionalAcknowlegment.Transactions.Errors.Segment();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Transactions.Errors }
     *
     */
    public FunctionalAcknowlegment.Transactions.Errors createFunctionalAcknowlegmentTransactionsErrors() {
        return new FunctionalAcknowlegment.Transactions.Errors();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Transactions.Origin }
     *
     */
    public FunctionalAcknowlegment.Transactions.Origin createFunctionalAcknowlegmentTransactionsOrigin() {
        return new FunctionalAcknowlegment.Transactions.Origin();
    }

    /**
     * Create an instance of {@link FunctionalAcknowlegment.Information }
     *
     */
    public FunctionalAcknowlegment.Information createFunctionalAcknowlegmentInformation() {
        return new FunctionalAcknowlegment.Information();
    }

}
